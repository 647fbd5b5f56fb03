/*
 * Robolectric tests that drive the launch flow on the main looper's fake clock. They check that
 * the splash hands off to the home screen after five seconds, that the home screen lists promoted
 * apps from a database stub file, that Start leads through the policy to the main screen, and that
 * back opens an exit dialog whose buttons rate, stay, or leave through a promoted app.
 * database(...) replaces the stub contents before the next home() call, which lets failure and
 * empty cases run on the same screen.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector;

import static com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.ExitActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.MainActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.PolicyActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.SplashHomeActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.Splash_screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** The splash, the home screen's promoted apps, Start, and the exit flow. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAndHomeTest {

    /**
     * resetAppState runs first so static fields left by an earlier test don't leak in. The
     * property then points the database read at the stub JSON file.
     */
    @Before
    public void setUp() {
        resetAppState();
        System.setProperty("firebase.database.file", new File("stubs/firebase-database.json").getAbsolutePath());
    }

    /**
     * Starts the home screen and advances the main looper 100 ms, so posted work such as the
     * database callback has run before the assertions.
     */
    private SplashHomeActivity home() {
        SplashHomeActivity home = start(SplashHomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return home;
    }

    @Test
    public void splashOpensHomeAfterFiveSeconds() {
        Splash_screen splash = start(Splash_screen.class);
        // Advancing 4900 ms and then another 100 ms brackets the five-second delay: nothing has
        // started at 4.9 s, and the home screen starts at 5.0 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        follow(splash, SplashHomeActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeListsPromotedAppsWithoutItsOwnEntry() {
        SplashHomeActivity home = home();
        RecyclerView list = home.findViewById(R.id.list_ads_app);
        // Three rows are shown. The loop below checks that no adsList entry is named "Remote
        // Control", the app's own entry, which the screen leaves out.
        assertEquals(3, list.getAdapter().getItemCount());
        // Once data arrives the spinner hides and the ad area shows; the failure test checks the
        // reverse.
        assertEquals(View.GONE, home.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.loutad).getVisibility());
        assertEquals("Photo Frames", ((TextView) list.getChildAt(0).findViewById(R.id.tv_ad_app_name)).getText().toString());
        for (int i = 0; i < SplashHomeActivity.adsList.size(); i++) {
            assertNotEquals("Remote Control", SplashHomeActivity.adsList.get(i).name);
        }
        // The tap goes through the application context used by AdsAdapter, so the started intent
        // is read from the app's shadow, not the activity's.
        list.getChildAt(2).performClick();
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.roomthermometer", store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void homeKeepsOneBannerWhenReturnedTo() {
        assertOneBannerAfterReturns(SplashHomeActivity.class, new Intent(app(), SplashHomeActivity.class));
    }

    @Test
    public void homeKeepsItsSpinnerWhenTheDatabaseFails() throws Exception {
        // Malformed JSON and, next, a document without the data_mbcp node: in both cases the
        // spinner stays visible.
        database("{ not json");
        SplashHomeActivity home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.loutad).getVisibility());

        database("{\"other\": {}}");
        home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void startLeadsThroughThePolicyToTheMainScreen() {
        SplashHomeActivity home = home();
        home.findViewById(R.id.start).performClick();
        PolicyActivity policy = follow(home, PolicyActivity.class);
        assertTrue(((TextView) policy.findViewById(R.id.tv_policy)).getText().length() > 0);
        policy.findViewById(R.id.btn_continue).performClick();
        follow(policy, MainActivity.class);
    }

    @Test
    public void backOffersTheExitDialog() {
        SplashHomeActivity home = home();
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // No dismisses only the dialog and leaves the home screen running.
        exit.findViewById(R.id.btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        // The same dialog object is used again below for Yes after Rate now opens the market URI.
        exit.findViewById(R.id.btn_ratenow).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        // No interstitial loads, so Yes shows a promoted app full screen; Close leaves the app.
        exit.findViewById(R.id.btn_yes).performClick();
        assertFalse(exit.isShowing());
        Dialog promo = ShadowDialog.getLatestDialog();
        // assertNotSame shows that the promo is a second dialog, not the exit dialog reused.
        assertNotSame(exit, promo);
        String name = ((TextView) promo.findViewById(R.id.tv_app_name)).getText().toString();
        // Any of the three stub apps may be shown, so each name passes; the name itself is the
        // failure message.
        assertTrue(name, name.equals("Photo Frames") || name.equals("Daily Notes") || name.equals("Room Thermometer"));
        promo.findViewById(R.id.btn_cancel).performClick();
        assertFalse(promo.isShowing());
        // Only the class name is compared, because the started ExitActivity is not created here.
        assertEquals(ExitActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void yesGoesStraightToExitWithNoPromotedApps() throws Exception {
        // An empty data_mbcp node leaves no promoted apps, so Yes skips the promo. follow then
        // creates ExitActivity, which finishes itself in onCreate.
        database("{\"data_mbcp\": {}}");
        SplashHomeActivity home = home();
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(follow(home, ExitActivity.class).isFinishing());
    }
}
