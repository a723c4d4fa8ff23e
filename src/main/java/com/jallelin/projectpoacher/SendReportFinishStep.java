/*
 * Wizard step that shows a plain-text summary of every value gathered by the earlier steps, shared
 * through their ContextVariable fields of the same names.
 */
package com.jallelin.projectpoacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.priratra.wizardroid.WizardStep;
import org.priratra.wizardroid.persistence.ContextVariable;

/**
 * Shows what will be sent.
 */
public class SendReportFinishStep extends WizardStep {

    @ContextVariable
    public String fullName;
    @ContextVariable
    public String emailAddress;
    @ContextVariable
    public String phoneNumber;
    @ContextVariable
    public String homeAddress;
    @ContextVariable
    public String incidentDate;
    @ContextVariable
    public String incidentTime;
    @ContextVariable
    public String location;
    @ContextVariable
    public String description;
    @ContextVariable
    public String witness;
    @ContextVariable
    public String suspects;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView summary = (TextView) inflater.inflate(R.layout.step_finish, container, false);
        // The text is built when the view is created, so it reflects the values at that moment; an
        // unset field prints as null, and date and time are joined with a space, giving 1 May 2017
        // 22:30 in ReportTest. The layout's root must be a TextView for the cast above.
        summary.setText("Tap Finish to send this report:\n\n"
                + "Name: " + fullName + "\nEmail address: " + emailAddress
                + "\nPhone number: " + phoneNumber + "\nHome address: " + homeAddress
                + "\nDate and time of incident: " + incidentDate + " " + incidentTime
                + "\nLocation of incident: " + location + "\nDescription: " + description
                + "\nWitnesses: " + witness + "\nSuspects: " + suspects);
        return summary;
    }
}
