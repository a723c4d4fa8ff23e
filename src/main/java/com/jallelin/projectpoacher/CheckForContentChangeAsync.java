/*
 * Runs a background content check against a configurable server and refreshes two cached texts in
 * shared preferences. doInBackground first confirms the server answers with HTTP 200. It then
 * compares the stored mission-statement revision with the server's and downloads the text on a
 * mismatch, and checkCrimes does the same for the crimes page. Either download sets the shared
 * hasUpdated flag, which onPostExecute reads on the UI thread to offer a restart or show a toast.
 */
package com.jallelin.projectpoacher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class CheckForContentChangeAsync extends AsyncTask {

    /**
     * Used for preferences, connectivity, toasts and the restart intent. The dialog is built from
     * wideContext instead, since a dialog needs a window-bearing context such as an activity.
     */
    Context appContext;
    /**
     * Set by either update path in the background and read in onPostExecute. An AsyncTask instance
     * runs only once, so this flag never needs resetting.
     */
    boolean hasUpdated = false;
    Context wideContext;
    /**
     * Base URL, read once at construction; each request appends a query such as
     * "?name=ACTIONS_REVISION_MISSION" to it.
     */
    String contentServer;

    CheckForContentChangeAsync(Context appContext, Context wideContext) {
        this.appContext = appContext;
        this.wideContext = wideContext;
        this.contentServer = appContext.getSharedPreferences("com.example.projecttrespass.PREFERENCES",
                Context.MODE_PRIVATE).getString("contentServer", "http://content-server.example/");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // A failed reachability probe skips both checks and leaves hasUpdated false, so the user
        // still sees the no-updates toast although nothing was checked.
        if (hasWorkingNetworkConnection()) {

            // Check mission statement
            int currentVersion = appContext.getSharedPreferences("com.example.projecttrespass.PREFERENCES",
                    Context.MODE_PRIVATE).getInt("missionStatementCurrentVersion", 1);
            HttpClient hc = new DefaultHttpClient();
            HttpGet hg = new HttpGet(contentServer + "?name=ACTIONS_REVISION_MISSION");
            String response = "";
            try {
                ResponseHandler<String> rh = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string and throws on error status
                // codes. The catch turns that into an early return, which also skips the crimes
                // check.
                response = hc.execute(hg, rh);
            } catch (Exception e) {
                Log.e("SWC-APP", "Something went wrong trying to fetch an update to the mission statement: " + e);
                return null;
            }
            Log.d("SWC-APP", "Response was " + response);
            // The last character of the body is dropped before parsing, so a three-character body
            // starting "12" gives 12. This parse sits outside the try, so an empty or non-numeric
            // body throws out of doInBackground.
            int newVersion = Integer.parseInt(response.substring(0,response.length()-1));
            Log.d("SWC-APP", "Current version is " + currentVersion + ", version on server is " + newVersion);
            // Revisions are compared for equality, not order, so a lower server revision also
            // triggers a download.
            if (currentVersion != newVersion) {
                Log.d("SWC-APP", "An update is required!");
                hg = new HttpGet(contentServer + "?name=ACTIONS_GET_MISSION");
                response = "";
                try {
                    ResponseHandler<String> rh = new BasicResponseHandler();
                    response = hc.execute(hg, rh);
                } catch (Exception e) {
                    Log.e("SWC-APP", "Something went wrong trying to fetch an update to the mission statement: " + e);
                    return null;
                }
                response = response.substring(0,response.length()-1);
                Log.d("SWC-APP", "New mission statement is " + response);
                // Text and revision go through one editor so they are applied together. apply()
                // updates the in-memory values at once and writes to disk asynchronously.
                SharedPreferences.Editor prefsedit = appContext.getSharedPreferences("com.example.projecttrespass.PREFERENCES",
                        Context.MODE_PRIVATE).edit();
                prefsedit.putString("missionStatement", response);
                prefsedit.putInt("missionStatementCurrentVersion", newVersion);
                prefsedit.apply();
                Log.d("SWC-APP", "Saved the new mission statement!");
                hasUpdated = true;
            }
            else {
                Log.d("SWC-APP", "Version is fine");
            }

            // Check crimes page
            checkCrimes();
        }
        else {
            Log.e("SWC-APP", "No network - aborting check for updates");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (hasUpdated) {
            new AlertDialog.Builder(wideContext)
                    .setMessage("This app needs to restart to install updates, which should take no longer than 5 seconds. If you do not install updates, the content of the app may be out of date.\n\nIf you choose Ignore, updates will install the next time you launch this app.")
                    .setTitle("Update available")
                    .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Relaunches the app's own launcher activity. CLEAR_TOP finishes any
                            // activities above an existing instance of it in the task.
                            Intent i = appContext.getPackageManager()
                                    .getLaunchIntentForPackage( appContext.getPackageName());
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            appContext.startActivity(i);
                        }
                    })
                    .setNegativeButton("Ignore", new DialogInterface.OnClickListener() {
                        // Ignore does nothing, because the new content was already saved in
                        // preferences before this dialog appeared.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        }
        else {
            Toast.makeText(appContext, "No updates are needed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Mirrors the mission-statement check for the crimes page, using its own revision and text
     * keys. It makes blocking HTTP calls, so it must run off the UI thread, as it does from
     * doInBackground.
     */
    public void checkCrimes() {
        int currentVersion = appContext.getSharedPreferences("com.example.projecttrespass.PREFERENCES",
                Context.MODE_PRIVATE).getInt("crimesCurrentVersion", 1);
        HttpClient hc = new DefaultHttpClient();
        HttpGet hg = new HttpGet(contentServer + "?name=ACTIONS_REVISION_CRIMES");
        String response = "";
        try {
            ResponseHandler<String> rh = new BasicResponseHandler();
            response = hc.execute(hg, rh);
        } catch (Exception e) {
            Log.e("SWC-APP", "Something went wrong trying to fetch an update to the crimes page: " + e);
            return;
        }
        Log.d("SWC-APP", "Crimes - Response was " + response);
        int newVersion = Integer.parseInt(response.substring(0,response.length()-1));
        Log.d("SWC-APP", "Crimes - Current version is " + currentVersion + ", version on server is " + newVersion);
        if (currentVersion != newVersion) {
            Log.d("SWC-APP", "Crimes - An update is required!");
            hg = new HttpGet(contentServer + "?name=ACTIONS_GET_CRIMES");
            response = "";
            try {
                ResponseHandler<String> rh = new BasicResponseHandler();
                response = hc.execute(hg, rh);
            } catch (Exception e) {
                Log.e("SWC-APP", "Something went wrong trying to fetch an update to the crimes page: " + e);
                return;
            }
            response = response.substring(0,response.length()-1);
            Log.d("SWC-APP", "New mission statement is " + response);
            SharedPreferences.Editor prefsedit = appContext.getSharedPreferences("com.example.projecttrespass.PREFERENCES",
                    Context.MODE_PRIVATE).edit();
            prefsedit.putString("crimes", response);
            prefsedit.putInt("crimesCurrentVersion", newVersion);
            prefsedit.apply();
            Log.d("SWC-APP", "Saved the new crimes page!");
            hasUpdated = true;
        }
        else {
            Log.d("SWC-APP", "Version is fine");
        }
    }

    /**
     * Removes one trailing lowercase 'x' only: "abcx" gives "abc", "abcxx" gives "abcx", and an
     * empty string comes back unchanged.
     */
    public String trimLast(String s) {
        if (s.length() > 0 && s.charAt(s.length()-1)=='x') {
            s = s.substring(0, s.length()-1);
        }
        return s;
    }

    // Check for network
    private boolean isNetworkAvailable() {
        // Only checks that some network is active, not that it reaches anything;
        // hasWorkingNetworkConnection adds the real probe.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Returns true only if a GET to the base URL connects within the 1.5 s timeout and answers
     * 200. Any other status or any exception gives false.
     */
    private boolean hasWorkingNetworkConnection() {
        if (isNetworkAvailable()) {
            HttpURLConnection urlc;
            try {
                urlc = (HttpURLConnection) (new URL(contentServer).openConnection());
                urlc.setRequestProperty("User-Agent", "Test");
                urlc.setRequestProperty("Connection", "close");
                urlc.setConnectTimeout(1500);
                urlc.connect();
                int code = urlc.getResponseCode();
                urlc.disconnect();
                return (code == 200);
            } catch (IOException e) {
                Log.e("SWC-APP", "Error checking internet connection", e);
            } catch(Exception e) {
                Log.e("SWC-APP", "Error checking internet connection", e);
            }
        } else {
            Log.d("SWC-APP", "No network available!");
        }
        return false;
    }
}
