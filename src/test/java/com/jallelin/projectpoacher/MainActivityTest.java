/*
 * Robolectric tests of MainActivity and the screens it opens: launching through the manifest's
 * launcher intent, the once-per-process content check, menu and button navigation, the Do/Don't
 * detail screen, the About text and the splash screen. setUp rearms the check flag, runs
 * AsyncTasks inline and points the content server at a local port with no server behind it, so no
 * content is ever stored.
 */
package com.jallelin.projectpoacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Without this the flag may already be false from an earlier launch in the process, and no
        // check would run.
        HasAlreadyLoggedOpenController.getInstance().setString("true");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Nothing listens on port 1: the content check finds no server.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.example.projecttrespass.PREFERENCES",
                Context.MODE_PRIVATE).edit().putString("contentServer", "http://127.0.0.1:1/").commit();
    }

    private static MainActivity launch() {
        // Looks up the launcher intent the manifest declares, so the assert below fails if
        // MainActivity stops being the launch activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jallelin.projectpoacher");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Drains main-thread messages, such as the toast posted when the check ends.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchShowsBothSectionsAndChecksForContentOnce() {
        MainActivity main = launch();
        assertTrue(main.findViewById(R.id.doDontFragment).isShown());
        assertTrue(main.findViewById(R.id.sendEmailButton).isShown());
        // The server is unreachable: nothing is stored.
        assertEquals("No updates are needed.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.getSharedPreferences("com.example.projecttrespass.PREFERENCES", 0).contains("missionStatement"));

        // The first launch cleared the flag, so this second one must show no toast at all.
        ShadowToast.reset();
        launch();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void menuAndSendButtonOpenTheirScreens() {
        MainActivity main = launch();
        // clickMenuItem returns the result of onOptionsItemSelected, true for each of the three
        // handled ids.
        assertTrue(shadowOf(main).clickMenuItem(R.id.menuAbout));
        assertEquals(AboutActivity.class.getName(), nextStarted(main));
        assertTrue(shadowOf(main).clickMenuItem(R.id.menuPolice));
        assertEquals(ChooseRecipientActivity.class.getName(), nextStarted(main));
        assertTrue(shadowOf(main).clickMenuItem(R.id.menuSplash));
        assertEquals(SplashScreenAlt.class.getName(), nextStarted(main));
        main.findViewById(R.id.sendEmailButton).performClick();
        assertEquals(SpecifyRecipientActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void doDontItemShowsItsTitleAndTextAndDismissCloses() {
        MainActivity main = launch();
        // Do/Don't buttons carry their text as a tag, so the tag string finds the button;
        // showDoDont then sends its title and text to DoDontShowActivity.
        main.findViewById(R.id.doDontFragment).findViewWithTag(main.getString(R.string.do_record_text)).performClick();
        Intent shown = shadowOf(main).getNextStartedActivity();
        DoDontShowActivity show = Robolectric.buildActivity(DoDontShowActivity.class, shown).setup().get();
        assertEquals(main.getString(R.string.do_record_title),
                ((TextView) show.findViewById(R.id.doDontShowTitle)).getText().toString());
        assertEquals(main.getString(R.string.do_record_text),
                ((TextView) show.findViewById(R.id.doDontShowText)).getText().toString());
        show.findViewById(R.id.dismissButton).performClick();
        // The dismiss button finishes the detail screen.
        assertTrue(show.isFinishing());
    }

    @Test
    public void aboutTextIsRenderedHtmlWithTheLogoAndLinks() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView text = (TextView) about.findViewById(R.id.aboutTextDescription);
        Spanned shown = (Spanned) text.getText();
        // The About text is parsed from HTML: the tags are gone, the logo becomes one ImageSpan,
        // two links become URLSpans, and LinkMovementMethod makes them clickable.
        assertTrue(shown.toString().startsWith("Project Poacher Mobile App"));
        assertFalse(shown.toString().contains("<p>"));
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
        assertEquals(2, shown.getSpans(0, shown.length(), URLSpan.class).length);
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void splashToastsAndATapStartsMain() {
        SplashScreenAlt splash = Robolectric.buildActivity(SplashScreenAlt.class).setup().get();
        // Creating the splash shows this toast; tapping the image starts MainActivity.
        assertEquals("Tap anywhere to go back.", ShadowToast.getTextOfLatestToast());
        splash.findViewById(R.id.splashImage).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
    }
}
