/*
 * Builds the contact screen and adapts it to the device's state. It warns when the device is not
 * on Wi-Fi, and either checks the content server for a maintenance flag or, when offline, disables
 * the send button. The call button is enabled only on devices with telephony. Later steps
 * overwrite the description text set by earlier ones, so the offline and maintenance messages take
 * precedence over the Wi-Fi hint.
 */
package com.jallelin.projectpoacher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class ContactFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflatedView = inflater.inflate(R.layout.fragment_contact, container, false);

        // GUI Setup.
        TextView desc = (TextView) inflatedView.findViewById(R.id.sendEmailDescription);

        // Set wireless description
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only the Wi-Fi warning is set here; when Wi-Fi is connected, the layout's own
        // description text stays.
        if (wifiInfo.isConnected() == false) {
            desc.setText("You are not connected to a Wi-Fi network. It is recommended that you send a report while connected to a Wi-Fi network, as mobile data can be slow and unreliable.");
        }
        // Check for maintenance before enabling button
        // And set button active state
        NetworkInfo actInfo = cm.getActiveNetworkInfo();
        // The ping's result arrives later, so the maintenance warning can replace the description
        // after the view is already on screen.
        if(actInfo != null && actInfo.isConnected()){
            // The request is built on the UI thread, and only the blocking execute runs in the
            // background. The server address comes from preferences with the same key and default
            // as the update check.
            final HttpGet hg = new HttpGet(getActivity().getSharedPreferences("com.example.projecttrespass.PREFERENCES",
                    Context.MODE_PRIVATE).getString("contentServer", "http://content-server.example/") + "?name=ACTIONS_PING");
            // Off the UI thread: Android refuses network calls on it.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    HttpClient hc = new DefaultHttpClient();
                    String response = "";
                    try {
                        ResponseHandler<String> rh = new BasicResponseHandler();
                        response = hc.execute(hg, rh);
                    } catch (Exception e) {
                        // On any failure the response stays empty. onPostExecute treats that as
                        // not in maintenance, and the send button stays enabled.
                        Log.e("SWC-APP", "Something went wrong trying to see if the app is down for maintenance: " + e);
                    }
                    // Releases the client's connections; each ping creates a new client, so
                    // nothing is reused.
                    hc.getConnectionManager().shutdown();
                    return response;
                }

                @Override
                protected void onPostExecute(String response) {
                    // Only a body starting with MAINT triggers the warning, and the button stays
                    // enabled so sending is still possible.
                    if (response.startsWith("MAINT")) {
                        desc.setText(desc.getContext().getString(R.string.app_name) + "'s mail server is currently undergoing maintenance. Emails that you send may not reach their destination - send at your own risk.");
                    }
                }
            }.execute();
        } else {
            desc.setText("You need an active internet connection to send a report.");
            // Only this offline branch disables sending; this class sets no listener on the send
            // button.
            Button btn = (Button) inflatedView.findViewById(R.id.sendEmailButton);
            btn.setEnabled(false);
        }
        // Ensure device supports calls
        PackageManager p = getActivity().getPackageManager();
        // Devices without telephony get a disabled call button and a text telling them to dial the
        // number on a phone instead.
        if (!p.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            inflatedView.findViewById(R.id.callCrimestoppersButton).setEnabled(false);
            TextView t = (TextView) inflatedView.findViewById(R.id.callCrimestoppersDescription);
            t.setText("Your device does not support making phone calls. Dial 0800 555 111 on a phone to call CrimeStoppers.");
        } else {
            inflatedView.findViewById(R.id.callCrimestoppersButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in and needs no call
                    // permission; the user still places the call.
                    Intent i = new Intent(Intent.ACTION_DIAL);
                    i.setData(Uri.parse("tel:0800 555 111"));
                    startActivity(i);
                }
            });
        }
        return inflatedView;
    }

}
