/*
 * Main screen: it shows the layout with the Do/Don't and contact sections, runs the content check
 * on its first creation in a process, and routes menu items and button clicks to other activities.
 * showDoDont and sendEmail are click handlers that take the clicked View; showDoDont packs the
 * button's title and tag into a Bundle for DoDontShowActivity.
 */
package com.jallelin.projectpoacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Check for new content once per app process, not each time this activity is started again.
        HasAlreadyLoggedOpenController controller = HasAlreadyLoggedOpenController.getInstance();
        // The flag is cleared before the task starts, so a second onCreate in the same process,
        // such as MainActivityTest's second launch, skips the check.
        if (controller.getString().equals("true")) {
            controller.setString("false");
            new CheckForContentChangeAsync(getApplicationContext(), this).execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuAbout:
                startActivity(new Intent(this, AboutActivity.class));
                return true;
            case R.id.menuPolice:
                startActivity(new Intent(this, ChooseRecipientActivity.class));
                return true;
            case R.id.menuSplash:
                startActivity(new Intent(this, SplashScreenAlt.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Do/Don't items: the button shows the title and its tag holds the text.
    public void showDoDont(View v) {
        Bundle b = new Bundle();
        // The casts need v to be a Button and its tag a String; the keys title and text are what
        // DoDontShowActivity reads back, as MainActivityTest checks.
        b.putString("title", ((Button) v).getText().toString());
        b.putString("text", (String) v.getTag());
        Intent i = new Intent(this, DoDontShowActivity.class);
        i.putExtra("bundle", b);
        startActivity(i);
    }

    // ContactFragment's send button.
    public void sendEmail(View v) {
        startActivity(new Intent(this, SpecifyRecipientActivity.class));
    }
}
