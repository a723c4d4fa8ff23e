/*
 * Shows one title and body passed in by the caller, with a button that closes the screen.
 */
package com.jallelin.projectpoacher;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DoDontShowActivity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dodontshow);

        // GUI Setup
        Bundle b = getIntent().getBundleExtra("bundle");
        TextView title = (TextView) findViewById(R.id.doDontShowTitle);
        title.setText(b.getString("title"));
        TextView text = (TextView) findViewById(R.id.doDontShowText);
        text.setText(b.getString("text"));
        Button dismiss = (Button) findViewById(R.id.dismissButton);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
