/*
 * Lets the user pick a police unit from a dropdown. It then opens the report wizard for that unit
 * or, for the one anonymous-reporting entry, opens a web form. Two parallel arrays drive it:
 * display labels, including a placeholder and region header rows, and the matching addresses. Each
 * selection rewrites the explanatory text and the button's label, enabled state and click
 * listener, so the button always acts on the latest choice.
 */
package com.jallelin.projectpoacher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

public class ChooseRecipientActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_recipient);

        // Initialise recipients dropdown menu and associated components
        final Spinner recipientS = (Spinner) findViewById(R.id.recipientSpinner);
        // Entries wrapped in ~~ are region headers but remain selectable rows. Only the switch
        // below treats them specially, matching them by exact text, so a new region needs its
        // header both here and as a case.
        final String[] recipientsList = {"Please tap to select", "~~ENGLAND UNITS~~", "Avon and Somerset Constabulary", "Bedfordshire Police", "Cambridgeshire Constabulary", "Cheshire Constabulary",
                "City of London Police", "Cleveland Police", "Cumbria Constabulary", "Derbyshire Constabulary", "Devon & Cornwall Police", "Dorset Police", "Durham Constabulary", "Essex Police",
                "Gloucestershire Constabulary", "Greater Manchester Police", "Hampshire Constabulary", "Hertfordshire Constabulary", "Humberside Police", "Kent Police", "Lancashire Constabulary",
                "Leicestershire Police", "Lincolnshire Police", "Merseyside Police", "Metropolitan Police Service", "Norfolk Constabulary", "North Yorkshire Police", "Northamptonshire Police",
                "Northumbria Police", "Nottinghamshire Police", "South Yorkshire Police", "Staffordshire Police", "Suffolk Constabulary", "Surrey Police", "Sussex Police", "Thames Valley Police",
                "Warwickshire Police", "West Mercia Police", "West Midlands Police", "West Yorkshire Police", "Wiltshire Police", "~~SCOTLAND UNITS~~", "Police Scotland", "~~NORTHERN IRELAND UNITS~~",
                "Police Service of Northern Ireland", "~~WALES UNITS~~", "Dyfed-Powys Police", "Gwent Police", "North Wales Police", "South Wales Police", "~~OTHER~~", "CrimeStoppers"};
        // Looked up by index from the selected position, so adding, removing or reordering a label
        // needs the same change here to keep each unit paired with its address.
        final String[] recipientAddresses = {null, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null, "", null, "", null, "", "", "",
                "", null, null};
        // Without a separate dropdown resource, ArrayAdapter uses item_spinner_black for both the
        // closed spinner and the open list.
        ArrayAdapter<String> recipientsAdapter = new ArrayAdapter<>(getApplicationContext(),
                R.layout.item_spinner_black, recipientsList);
        recipientS.setAdapter(recipientsAdapter);
        final TextView itemVerifyText = (TextView) findViewById(R.id.itemVerifyTextView);
        final Button doActionButton = (Button) findViewById(R.id.doAction);
        // The spinner also reports its initial selection at position 0, so the placeholder branch
        // sets the starting text and the disabled button.
        recipientS.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String itemName = recipientsList[position];
                switch (itemName) {
                    case "~~ENGLAND UNITS~~":
                    case "~~NORTHERN IRELAND UNITS~~":
                    case "~~SCOTLAND UNITS~~":
                    case "~~WALES UNITS~~":
                    case "~~OTHER~~":
                        itemVerifyText.setText("That isn't a valid selection. Please choose a unit under a category.");
                        doActionButton.setEnabled(false);
                        doActionButton.setText("...");
                        // A no-op listener replaces the one from an earlier selection, so the
                        // previous unit's action does not stay on the button.
                        doActionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        break;
                    case "Please tap to select":
                        itemVerifyText.setText("Tap the dropdown box above to select a recipient police unit for your report.");
                        doActionButton.setEnabled(false);
                        doActionButton.setText("...");
                        doActionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        break;
                    // This entry bypasses the report wizard and opens the web form in whatever app
                    // handles ACTION_VIEW for https links.
                    case "CrimeStoppers":
                        itemVerifyText.setText("CrimeStoppers must be contacted anonymously via their online form. ");
                        doActionButton.setEnabled(true);
                        doActionButton.setText("OPEN CRIMESTOPPERS ONLINE FORM");
                        doActionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("https://crimestoppers-uk.org/give-information/give-information-online/"));
                                startActivity(i);
                            }
                        });
                        break;
                    // Every label not matched above is treated as a reportable unit. A new unit
                    // therefore needs entries in both arrays but no new case.
                    default:
                        itemVerifyText.setText("You can submit a report to that unit straight from this app. Tap 'Compose report' to begin.");
                        doActionButton.setEnabled(true);
                        doActionButton.setText("COMPOSE REPORT");
                        doActionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // recipientAddresses holds each unit's address one place behind recipientsList.
                                startActivity(new Intent(getApplicationContext(),SendReportWizardActivity.class)
                                        .setData(Uri.parse(recipientAddresses[position - 1])));
                            }
                        });
                        break;
                }
            }

            // Nothing to do here: the button keeps whatever state the last selection gave it.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
}
