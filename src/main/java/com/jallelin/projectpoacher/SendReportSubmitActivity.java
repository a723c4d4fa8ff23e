package com.jallelin.projectpoacher;

import android.app.Activity;
import android.os.Bundle;

/*
This is an "empty" activity that is used purely to fire off the
SendMailAsync task.
 */

public class SendReportSubmitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_report);
        Bundle b = getIntent().getBundleExtra("bundle");
        // Takes the bundle SendReportWizard stored under "bundle" and hands it to the mail task; a
        // missing extra passes null.
        SendMailAsync sma = new SendMailAsync(getApplicationContext(), SendReportSubmitActivity.this);
        sma.execute(b);

    }


}
