/*
 * Runs a five-step report wizard and, when it completes, packs the collected report fields into a
 * Bundle that it passes to SendReportSubmitActivity as an Intent extra named "bundle". The
 * @ContextVariable fields hold the values the steps gather, and onWizardComplete reads them
 * together with the recipient address from the hosting activity's Intent data.
 */
package com.jallelin.projectpoacher;

import android.content.Intent;
import android.os.Bundle;

import org.priratra.wizardroid.WizardFlow;
import org.priratra.wizardroid.layouts.BasicWizardLayout;
import org.priratra.wizardroid.persistence.ContextVariable;

public class SendReportWizard extends BasicWizardLayout {

    /**
     * Each field is copied as-is in onWizardComplete; an unset field goes into the bundle as null,
     * while an unset date or time becomes the text "null" inside the combined date string.
     */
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


    public SendReportWizard()
    {
        super();
    }

    /**
     * The steps are added in display order, from personal details first to the finish step last;
     * the finish button label is set to empty text.
     */
    @Override
    public WizardFlow onSetup() {
        //Set wizard finish button text.
        setFinishButtonText("");
        //Return wizard flow.
        return new WizardFlow.Builder()
                .addStep(SendReportAddPersonalDetailsStep.class)
                .addStep(SendReportIncidentDetailsStep.class)
                .addStep(SendReportIncidentDescriptionStep.class)
                .addStep(SendReportNoticeStep.class)
                .addStep(SendReportFinishStep.class)
                .create();
    }

    /**
     * Requires that the hosting activity was started with a data URI holding the recipient
     * address, since that URI is read and converted to a string here.
     */
    @Override
    public void onWizardComplete() {
        super.onWizardComplete();
        //After completion, create a bundle, and send it to the email sending task
        //via SendReportSubmitActivity.

        Bundle b = new Bundle();
        // Keys are plain string literals with no shared constant, so any reader of this bundle
        // must use exactly these spellings.
        b.putString("name", fullName);
        b.putString("homeaddress", homeAddress);
        b.putString("phonenumber", phoneNumber);
        b.putString("emailaddress", emailAddress);
        // Date and time are joined with one space into a single value rather than sent as two
        // entries.
        b.putString("doi", incidentDate + " " + incidentTime);
        b.putString("incidentaddress", location);
        b.putString("description", description);
        b.putString("suspects", suspects);
        b.putString("witness", witness);
        //getIntent().getData() returns the recipients' email address, which was specified
        //during SpecifyRecipientActivity.
        b.putString("recipient", getActivity().getIntent().getData().toString());

        //Create a new SendReportSubmitActivity.
        Intent i = new Intent(getActivity().getApplicationContext(), SendReportSubmitActivity.class);
        //Attach the bundle to it.
        i.putExtra("bundle", b);
        //Off we go!
        startActivity(i);
    }

    @Override
    public void onStepChanged() {
        super.onStepChanged();
    }
}
