/*
 * Robolectric tests of the report path: choosing or typing recipients, filling the wizard, and
 * sending through SendMailAsync to a local GreenMail SMTP server. setUp starts GreenMail on a free
 * port, stores its host and port as mailServer and mailPort, the preferences SendMailAsync reads,
 * and runs AsyncTasks inline. The main test walks every wizard step by typing into views and
 * pressing Next, then checks the messages that arrive; the others cover failed sends, recipient
 * checks with their history, and the unit spinner.
 */
package com.jallelin.projectpoacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private GreenMail mail;

    @Before
    public void setUp() {
        mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        mail.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("com.example.projecttrespass.PREFERENCES", 0).edit()
                .putString("mailServer", "127.0.0.1").putInt("mailPort", mail.getSmtp().getPort()).commit();
        // With an inline executor doInBackground sends the mail during execute, and idling the
        // main looper then runs onPostExecute, which shows the dialog.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        mail.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the view's text directly instead of sending key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Starting SendReportSubmitActivity with the wizard's intent sends the report; idling then
     * shows the resulting dialog.
     */
    private static SendReportSubmitActivity submit(Intent report) {
        SendReportSubmitActivity submit = Robolectric.buildActivity(SendReportSubmitActivity.class, report).setup().get();
        idle();
        return submit;
    }

    @Test
    public void reportTypedIntoTheWizardArrivesForEachRecipient() throws Exception {
        SpecifyRecipientActivity specify = Robolectric.buildActivity(SpecifyRecipientActivity.class).setup().get();
        // Two addresses joined by a semicolon become two messages, one per address in this order,
        // as the asserts after Finish check.
        type(specify, R.id.recipientEmailAddress, "rural@police.example;wildlife@police.example");
        specify.findViewById(R.id.doAction).performClick();
        Intent wizardIntent = shadowOf(specify).getNextStartedActivity();

        ActivityController<SendReportWizardActivity> controller =
                Robolectric.buildActivity(SendReportWizardActivity.class, wizardIntent).setup();
        SendReportWizardActivity wizard = controller.get();
        idle();
        Button next = (Button) wizard.findViewById(R.id.wizard_next_button);
        // The personal details step comes first, so these ids are its text fields.
        type(wizard, R.id.fullName, "Sam Reporter");
        type(wizard, R.id.emailAddress, "sam@home.example");
        type(wizard, R.id.phoneNumber, "01234 567890");
        type(wizard, R.id.homeAddress, "2 Farm Lane");
        next.performClick();
        idle();
        // Back and forth keeps what was typed; a handled rotation keeps the step.
        wizard.findViewById(R.id.wizard_previous_button).performClick();
        idle();
        assertEquals("Sam Reporter", ((TextView) wizard.findViewById(R.id.fullName)).getText().toString());
        next.performClick();
        idle();
        Configuration landscape = new Configuration(wizard.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Android's ActivityThread throws SuperNotCalledException unless the override sets mCalled.
        ReflectionHelpers.setField(wizard, "mCalled", false);
        controller.configurationChange(landscape);
        // The same instance means the wizard handled the change itself instead of being recreated,
        // so it is still on the incident details step.
        assertSame(wizard, controller.get());
        // mCalled turning true shows the wizard's onConfigurationChanged called through to super.
        assertTrue((Boolean) ReflectionHelpers.getField(wizard, "mCalled"));
        type(wizard, R.id.incidentDate, "1 May 2017");
        type(wizard, R.id.incidentTime, "22:30");
        type(wizard, R.id.location, "Top Wood");
        next.performClick();
        idle();
        type(wizard, R.id.description, "Lamping deer");
        type(wizard, R.id.witness, "None");
        type(wizard, R.id.suspects, "Two men, white van");
        next.performClick();
        idle();
        // One more Next after the description step reaches the last step, whose button reads
        // Finish and whose summary shows the typed values.
        next.performClick();
        idle();
        assertEquals("Finish", next.getText().toString());
        assertTrue(((TextView) wizard.findViewById(R.id.reportSummary)).getText().toString().contains("Name: Sam Reporter"));
        // Finish starts the submit activity with the report intent, picked up below.
        next.performClick();

        SendReportSubmitActivity submit = submit(shadowOf(wizard).getNextStartedActivity());
        AlertDialog sent = dialog();
        assertEquals("Report sent", shadowOf(sent).getTitle().toString());
        MimeMessage[] received = mail.getReceivedMessages();
        // Both recipients get a message, each with the reporter's address as sender.
        assertEquals(2, received.length);
        assertEquals("rural@police.example", received[0].getAllRecipients()[0].toString());
        assertEquals("wildlife@police.example", received[1].getAllRecipients()[0].toString());
        assertEquals("sam@home.example", received[0].getFrom()[0].toString());
        String body = GreenMailUtil.getBody(received[0]);
        // Date and time appear joined as 1 May 2017 22:30 in the body.
        for (String field : new String[]{"Sam Reporter", "01234 567890", "2 Farm Lane", "1 May 2017 22:30",
                "Top Wood", "Lamping deer", "None", "Two men, white van"}) {
            assertTrue(field, body.contains(field));
        }
        // OK dismisses the dialog, and the dismiss listener finishes the submit activity.
        sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(submit.isFinishing());
    }

    @Test
    public void refusedSendAndMissingReportAreReported() {
        Bundle report = new Bundle();
        // An empty recipient string splits into one empty address, so the send fails, the error is
        // caught and nothing reaches GreenMail.
        report.putString("recipient", "");
        report.putString("emailaddress", "sam@home.example");
        submit(new Intent().putExtra("bundle", report));
        assertEquals("Report not sent", shadowOf(dialog()).getTitle().toString());
        assertEquals(0, mail.getReceivedMessages().length);

        // An intent with no bundle also ends in the failure dialog.
        submit(new Intent());
        assertEquals("Report not sent", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void recipientFieldChecksAddressesAndKeepsAHistory() {
        SpecifyRecipientActivity specify = Robolectric.buildActivity(SpecifyRecipientActivity.class).setup().get();
        // With no stored history, choosing a previous recipient explains that there is none.
        specify.findViewById(R.id.choosePrevious).performClick();
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("You don't have any previous recipients."));

        specify.findViewById(R.id.doAction).performClick();
        assertEquals("No Email Address", shadowOf(dialog()).getTitle().toString());
        // One bad address in a semicolon list rejects the whole entry.
        type(specify, R.id.recipientEmailAddress, "rural@police.example;not an address");
        specify.findViewById(R.id.doAction).performClick();
        assertEquals("Invalid Email Address", shadowOf(dialog()).getTitle().toString());

        // Each accepted address is added to the history, kept under previousRecipients as one
        // space-separated string in the order used; item 0 of the chooser is the oldest.
        type(specify, R.id.recipientEmailAddress, "rural@police.example");
        specify.findViewById(R.id.doAction).performClick();
        idle();
        type(specify, R.id.recipientEmailAddress, "wildlife@police.example");
        specify.findViewById(R.id.doAction).performClick();
        idle();
        specify.findViewById(R.id.choosePrevious).performClick();
        shadowOf(dialog()).clickOnItem(0);
        assertEquals("rural@police.example", ((TextView) specify.findViewById(R.id.recipientEmailAddress)).getText().toString());
        assertEquals("rural@police.example wildlife@police.example", specify.getApplicationContext()
                .getSharedPreferences("com.jallelin.projectpoacher.PREFERENCES", 0).getString("previousRecipients", null));
    }

    @Test
    public void recipientUnitsHeadersAndCrimeStoppers() {
        ChooseRecipientActivity choose = Robolectric.buildActivity(ChooseRecipientActivity.class).setup().get();
        Spinner units = (Spinner) choose.findViewById(R.id.recipientSpinner);
        Button action = (Button) choose.findViewById(R.id.doAction);

        // Index 1 is a category header: it shows this message and disables the action button.
        units.setSelection(1);
        idle();
        assertEquals("That isn't a valid selection. Please choose a unit under a category.",
                ((TextView) choose.findViewById(R.id.itemVerifyTextView)).getText().toString());
        assertFalse(action.isEnabled());

        // Index 2 is a unit; the button then composes a report, starting the wizard with an empty
        // data string.
        units.setSelection(2);
        idle();
        assertEquals("COMPOSE REPORT", action.getText().toString());
        action.performClick();
        Intent wizard = shadowOf(choose).getNextStartedActivity();
        assertEquals(SendReportWizardActivity.class.getName(), wizard.getComponent().getClassName());
        assertEquals("", wizard.getDataString());

        // The last item is Crime Stoppers, which opens their online form instead of the wizard.
        units.setSelection(units.getCount() - 1);
        idle();
        action.performClick();
        assertEquals("https://crimestoppers-uk.org/give-information/give-information-online/",
                shadowOf(choose).getNextStartedActivity().getDataString());
    }
}
