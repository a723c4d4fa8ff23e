package com.jallelin.projectpoacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Starts the app here, as the README says: the host's part only. It starts the content-server
 * stand-in (stubs/server/data) and a GreenMail SMTP server on 127.0.0.1, points the app's
 * settings at them, launches the manifest's launcher activity under Robolectric and prints what the
 * screen shows. Not a test: the normal test run leaves it out (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer content = ContentServer.start(0, new File("stubs/server/data"));
        GreenMail mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        mail.start();
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("com.example.projecttrespass.PREFERENCES", 0).edit()
                    .putString("contentServer", "http://127.0.0.1:" + content.getAddress().getPort() + "/")
                    .putString("mailServer", "127.0.0.1")
                    .putInt("mailPort", mail.getSmtp().getPort())
                    .commit();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // The content check runs in the background; wait for its answer on the main thread.
            for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("== " + activity.getTitle() + " (" + activity.getClass().getSimpleName() + ")");
            print(activity.getWindow().getDecorView());
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null) {
                System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
            }
        } finally {
            mail.stop();
            content.stop(0);
        }
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println((view.isEnabled() ? "" : "(disabled) ") + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
