/*
 * Wizard step that only inflates the step_notice layout; it declares no ContextVariable fields, so
 * it shares no values with other steps.
 */
package com.jallelin.projectpoacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.priratra.wizardroid.WizardStep;

public class SendReportNoticeStep extends WizardStep {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.step_notice, container, false);
    }
}
