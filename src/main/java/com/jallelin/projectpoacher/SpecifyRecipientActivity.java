package com.jallelin.projectpoacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Accepts one or more recipient addresses joined by ";" and checks each one. The whole text is
 * stored in a space-separated history in shared preferences. The wizard then starts with that text
 * as its Intent data.
 */
public class SpecifyRecipientActivity extends Activity {

    /**
     * Holds the raw field text, including any ";" separators, so several addresses travel as one
     * string.
     */
    String recipientEmailAddress;

    public final void setRecipientEmailAddress(String emailAddress)
    {
        recipientEmailAddress = emailAddress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specify_recipient);
        final TextView view = (TextView)findViewById(R.id.recipientError);
        final EditText recipient = (EditText)findViewById(R.id.recipientEmailAddress);
        final Button doAction = (Button)findViewById(R.id.doAction);
        final Button usePastRecip = (Button)findViewById(R.id.choosePrevious);

        Button ruralCrimeButton = (Button) findViewById(R.id.openRuralCrime);
        ruralCrimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://basc.org.uk/game-and-gamekeeping/rural-crime/"));
                startActivity(i);
            }
        });

        doAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                //First, set the recipientEmailaddress global variable.
                setRecipientEmailAddress(recipient.getText().toString());
                //Split the email addresses string into seperate ones.
                String[] splitEmails = recipient.getText().toString().split(";");
                Log.d("SWC-APP", "Contents of splitEmails:");
                for (String e : splitEmails)
                {
                    Log.d("SWC-APP", e);
                }
                // Assume that all addresses are valid - no point in assuming
                // they aren't and then being proved wrong.
                boolean isValid = true;
                boolean hasntEnteredAddress = recipient.getText().toString().trim().equals("");
                //Go through each one checking if they're a valid address. If one isn't
                //then make isValid false.
                for (String e : splitEmails)
                {
                    Log.d("SWC-APP", "Is " + e + " a valid email?");
                    if (!Patterns.EMAIL_ADDRESS.matcher(e).matches())
                    {
                        isValid = false;
                    }
                }
                //DBEBUG!
                Log.d("SWC-APP", String.valueOf(isValid));
                // Empty text splits to one "" part that fails the pattern. That makes isValid
                // false, so empty input falls to the next branch and gets its own dialog instead
                // of the invalid-format one.
                if (isValid) {
                    //Get the shared preferences
                    SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.jallelin.projectpoacher.PREFERENCES", Context.MODE_PRIVATE);
                    //Get the existing list of previous recipients (which is a space seperated string)
                    String currentList = prefs.getString("previousRecipients", "");
                    // An empty history splits to [""], which never equals a valid recipient, so
                    // the first address is always added.
                    String[] currentListSplit = currentList.split(" ");
                    //Does this address already exist in the list?
                    Boolean alreadyExists = false;
                    for (String s : currentListSplit) {
                        if (s.equals(recipientEmailAddress)) {
                            alreadyExists = true;
                        }
                    }
                    if (alreadyExists == false) {
                        // If it doesn't, add it to the existing list.
                        // While we're doing this, get a SharedPreferences editor.
                        SharedPreferences.Editor prefsedit = getApplicationContext().getSharedPreferences("com.jallelin.projectpoacher.PREFERENCES", Context.MODE_PRIVATE).edit();
                        // Add a new entry to the list, separated by a space.
                        prefsedit.putString("previousRecipients", currentList + (currentList.equals("") ? "" : " ") + recipientEmailAddress);
                        // apply() writes in the background; the wizard is started without waiting
                        // for it.
                        prefsedit.apply();
                    }
                    //Now actually start the wizard!


                    Intent i = new Intent(getApplicationContext(), SendReportWizardActivity.class);
                    //Put the global variable into Data.
                    i.setData(Uri.parse(recipientEmailAddress));
                    // SendReportWizard reads this data back as the recipient when the report is
                    // sent.
                    startActivity(i);
                }
                else if (hasntEnteredAddress)
                {
                    // If the user hasn't entered an address, tell them to enter one.
                    AlertDialog.Builder adb = new AlertDialog.Builder(SpecifyRecipientActivity.this);
                    adb.setTitle("No Email Address");
                    adb.setMessage("Please enter an email address.");
                    adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //I don't think we need to do anything here to be honest
                            //Just OK the dialog and let the user pick up their pen and continue.
                        }
                    });
                    adb.show();

                }
                else
                {
                    // If the address isn't valid, throw the user a nice dialog box
                    // and say that it isn't.
                    AlertDialog.Builder adb = new AlertDialog.Builder(SpecifyRecipientActivity.this);
                    adb.setTitle("Invalid Email Address");
                    adb.setMessage("The email address that you have entered is not in a valid format.");
                    adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //I don't think we need to do anything here to be honest
                            //Just OK the dialog and let the user pick up their pen and continue.
                        }
                    });
                    adb.show();
                }
            }
        });
        // Lists the saved recipients. Picking one only fills the text field, and the user still
        // presses the action button to validate and continue.
        usePastRecip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Create an AlertDialog.Builder to show a neat list.
                AlertDialog.Builder builder = new AlertDialog.Builder(SpecifyRecipientActivity.this);
                //Create an ArrayAdapter to contain the recipients.
                final ArrayAdapter<String> aa = new ArrayAdapter<String>(SpecifyRecipientActivity.this, android.R.layout.simple_list_item_1);
                //Get the previousRecipiens property from SharedPreferences.
                String previousRecipients = getApplicationContext().getSharedPreferences("com.jallelin.projectpoacher.PREFERENCES", Context.MODE_PRIVATE)
                        .getString("previousRecipients", "none");
                //If it doesn't exist, show an alert dialog explaining to the user that
                //they don't have any.
                if (previousRecipients == "none")
                {
                    builder.setMessage("You don't have any previous recipients. When you compose a report, the recipient will be added to this list.");
                    builder.setPositiveButton("OK", null);
                } else
                {
                    //But if they aren't though, then add them to the adapter.
                    String[] recipients = previousRecipients.split(" ");
                    for (String recipient : recipients)
                    {
                        // An entry saved from several ";"-joined addresses shows as a single item.
                        aa.add(recipient);
                    }
                    //And add the adapter to the dialog box
                    builder.setAdapter(aa, new DialogInterface.OnClickListener() {
                        // The index matches the split order of the stored history.
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //When the user selects an option, put it into the recipientEmailAddress field.
                            recipient.setText(aa.getItem(i));
                        }
                    });
                    //Otherwise, if they back out of the dialog, close it.
                    builder.setNegativeButton("Cancel", null);
                }
                //Once all that's been done, add a title.
                builder.setTitle("Choose a recipient");
                //Create the dialog. DO NOT SET BUILDER FROM HERE.
                builder.create();
                //And finaully, show it.
                builder.show();
            }
        });
    }
}
