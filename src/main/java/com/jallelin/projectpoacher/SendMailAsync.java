/*
 * Sends a report Bundle by SMTP in the background, then tells the user the outcome in a dialog.
 * doInBackground takes the Bundle as its first argument, reads the server host and port from
 * shared preferences, builds one plain-text body from FIELDS and sends a separate message to each
 * recipient, storing any failure in error. onPostExecute then runs on the main thread, titles the
 * dialog by whether error is null, and finishes the activity passed as wideContext when the dialog
 * is dismissed.
 */
package com.jallelin.projectpoacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SendMailAsync extends AsyncTask {

    // The keys that SendReportWizard puts into the bundle, with their labels in the email.
    private static final String[][] FIELDS = {
            {"name", "Name"},
            {"emailaddress", "Email address"},
            {"phonenumber", "Phone number"},
            {"homeaddress", "Home address"},
            {"doi", "Date and time of incident"},
            {"incidentaddress", "Location of incident"},
            {"description", "Description"},
            {"witness", "Witnesses"},
            {"suspects", "Suspects"},
            {"recipient", "Sent to"}};

    Context appContext;
    Context wideContext;
    /**
     * Null means success; doInBackground sets it and onPostExecute reads it, which AsyncTask runs
     * after the background step.
     */
    String error = null;

    SendMailAsync(Context appContext, Context wideContext) {
        this.appContext = appContext;
        this.wideContext = wideContext;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        Bundle b = (Bundle) objects[0];
        if (b == null) {
            error = "The report was empty.";
            return null;
        }
        SharedPreferences prefs = appContext.getSharedPreferences("com.example.projecttrespass.PREFERENCES",
                Context.MODE_PRIVATE);
        Properties props = new Properties();
        props.put("mail.smtp.host", prefs.getString("mailServer", "content-server.example"));
        props.put("mail.smtp.port", String.valueOf(prefs.getInt("mailPort", 25)));
        StringBuilder body = new StringBuilder();
        // A key missing from the Bundle appends the text null, since StringBuilder prints a null
        // String that way; the same body goes to every recipient.
        for (String[] field : FIELDS) {
            body.append(field[1]).append(": ").append(b.getString(field[0])).append("\n");
        }
        try {
            Session session = Session.getInstance(props);
            // Recipients are split on semicolons, so a;b sends two messages in that order; a
            // failure on one recipient stops the loop, leaving earlier messages sent and later
            // ones unsent.
            for (String recipient : b.getString("recipient").split(";")) {
                MimeMessage message = new MimeMessage(session);
                message.setFrom(new InternetAddress(b.getString("emailaddress")));
                message.setRecipient(Message.RecipientType.TO, new InternetAddress(recipient));
                message.setSubject("Rural crime report from " + b.getString("name"));
                message.setText(body.toString());
                Transport.send(message);
            }
        } catch (Exception e) {
            Log.e("SWC-APP", "Something went wrong trying to send the report: " + e);
            error = e.getMessage();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        new AlertDialog.Builder(wideContext)
                .setTitle(error == null ? "Report sent" : "Report not sent")
                .setMessage(error == null ? "Your report has been sent by email."
                        : "Your report could not be sent: " + error)
                .setPositiveButton("OK", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ((Activity) wideContext).finish();
                    }
                })
                .show();
    }
}
