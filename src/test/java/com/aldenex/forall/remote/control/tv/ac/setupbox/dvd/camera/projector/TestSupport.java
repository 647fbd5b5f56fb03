package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.SaveRemoteActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.SplashHomeActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.extra.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import irdevice.ShadowConsumerIrManager;

/** What the tests share: the host's part (store install, starting screens) and reading data. */
final class TestSupport {

    private TestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's static state, left over from an earlier test in the same sandbox. */
    static void resetAppState() {
        // Call before starting any screen in a test, because these fields are static and keep
        // their values from one test to the next in the same sandbox.
        SplashHomeActivity.adsList.clear();
        SplashHomeActivity.allAds.clear();
        SaveRemoteActivity.selectedRemote = null;
        AppUtils.showShortcutButton = false;
        AppUtils.fromFavourites = false;
        // Robolectric runs the resetters of its own shadows only.
        ShadowConsumerIrManager.reset();
    }

    /** The store installed the app, as on a user's phone. */
    @SuppressWarnings("deprecation")
    static void installFromStore() {
        // Sets the installer on Robolectric's package manager for the app's own package, so
        // getInstallerPackageName for it answers this value.
        app().getPackageManager().setInstallerPackageName(app().getPackageName(), "com.android.vending");
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // resumed and attached to a window.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen) {
        // An explicit intent for the class itself, with no extras.
        return start(screen, new Intent(app(), screen));
    }

    /** The screen left and returned to twice, as a user does, holds one banner in its placeholder. */
    static void assertOneBannerAfterReturns(Class<? extends Activity> screen, Intent intent) {
        // If the screen has no view with this id, findViewById gives null and the cast below
        // throws NullPointerException instead of the AssertionError.
        ActivityController<? extends Activity> shown = Robolectric.buildActivity(screen, intent).setup();
        // Two full leave-and-return cycles. A screen that adds a banner on each restart or resume
        // without removing the old one ends with more than one child.
        shown.pause().stop().restart().start().resume().pause().stop().restart().start().resume();
        int banners = ((ViewGroup) shown.get().findViewById(R.id.fl_adplaceholder)).getChildCount();
        if (banners != 1) {
            throw new AssertionError(screen.getSimpleName() + " holds " + banners + " banners");
        }
    }

    /** Starts the screen that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed once. A second call sees the next intent or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Matched by class name only. Extras and flags pass unchanged to the new screen.
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return start(expected, next);
    }

    static void idle() {
        // Runs the main-looper tasks that are due at the current virtual time. It does not move
        // the clock, so delayed messages stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A press as the touch listeners of the app see it. */
    static void press(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events share one timestamp at (0,0), so listeners see an instant tap. They go to
        // the view directly, with no hit-testing in its parent.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    static List<ShadowConsumerIrManager.Transmission> sent() {
        // Returns a copy, so later transmissions don't change a list already taken.
        return ShadowConsumerIrManager.transmissions();
    }

    static ShadowConsumerIrManager.Transmission lastSent() {
        List<ShadowConsumerIrManager.Transmission> all = sent();
        if (all.isEmpty()) {
            throw new AssertionError("nothing was sent");
        }
        return all.get(all.size() - 1);
    }

    /** A frequency-first code in carrier cycles, as the emitter receives it: in microseconds. */
    static int[] micros(String code) {
        String[] parts = code.split(",");
        int frequency = Integer.parseInt(parts[0].trim());
        int[] pattern = new int[parts.length - 1];
        for (int i = 1; i < parts.length; i++) {
            // The multiply is done in long, so counts above 2147 don't overflow before the divide.
            // The divide truncates exactly as PatternAdapter does, so results compare equal.
            // Example: "38000,342,171" gives 342*1000000/38000 = 9000 and 171*1000000/38000 =
            // 4500, so the result is [9000, 4500]. Non-numeric parts throw NumberFormatException.
            pattern[i - 1] = (int) (Long.parseLong(parts[i].trim()) * 1000000 / frequency);
        }
        return pattern;
    }

    /** Remote number index of a brand's asset file: its code object. */
    static JSONObject remote(String assetFile, int index) throws Exception {
        String text = new String(app().getAssets().open(assetFile).readAllBytes(), StandardCharsets.UTF_8);
        // The asset is a JSON array whose element at position index is an object keyed by that
        // index as a string; for example, index 2 reads array[2]["2"]. An out-of-range index or a
        // missing key throws JSONException.
        return new JSONArray(text).getJSONObject(index).getJSONObject(String.valueOf(index));
    }

    /** A remote saved under Favourites, as pairing leaves it. */
    static void saveRemote(String file, JSONObject codes) throws IOException {
        File folder = new File(app().getFilesDir(), "Favourites");
        // mkdirs returning false, as it does for an existing folder, is ignored. A real failure
        // shows up as the writer's IOException, and an existing file of the same name is
        // overwritten.
        folder.mkdirs();
        try (FileWriter writer = new FileWriter(new File(folder, file))) {
            writer.write(codes.toString());
        }
    }

    /** Points the database at a file holding json. */
    static void database(String json) throws IOException {
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", file.getAbsolutePath());
    }
}
