/*
 * Activity that shows the activity_sendreportwizard layout and logs at error level whenever a
 * configuration change is delivered to it instead of recreating it.
 */
package com.jallelin.projectpoacher;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

public class SendReportWizardActivity extends FragmentActivity {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("SWC-APP", "Configuration changed!");
    }
        @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendreportwizard);

    }
}
