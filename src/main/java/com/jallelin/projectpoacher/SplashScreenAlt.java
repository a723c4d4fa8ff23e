/*
 * Shows an alternate splash layout with a short toast telling the user to tap, then returns to
 * MainActivity when the splash image is tapped.
 */
package com.jallelin.projectpoacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class SplashScreenAlt extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diffsplash);
        Toast.makeText(getApplicationContext(), "Tap anywhere to go back.", Toast.LENGTH_SHORT).show();
        ImageView splashImage = (ImageView) findViewById(R.id.splashImage);
        splashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is started with no flags and this activity is not finished, so it
                // stays on the back stack.
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                //Done! Enjoy :).
                startActivity(i);
            }
        });
    }
}
