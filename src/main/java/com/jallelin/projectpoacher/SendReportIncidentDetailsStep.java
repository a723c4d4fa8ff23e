package com.jallelin.projectpoacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.priratra.wizardroid.WizardStep;
import org.priratra.wizardroid.persistence.ContextVariable;

/**
 * Its fields show in, and are read back from, the text fields of the same ids in its layout.
 */
public class SendReportIncidentDetailsStep extends WizardStep {

    @ContextVariable
    public String incidentDate;
    @ContextVariable
    public String incidentTime;
    @ContextVariable
    public String location;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.step_incident_details, container, false);
    }
}
