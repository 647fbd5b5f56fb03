/*
 * Drives the main screen, the brand list and the Let's start screen under Robolectric. It checks
 * the intents each screen fires rather than what the next screen then does. Every test begins with
 * resetAppState. Tests that expect a screen to work call installFromStore first, while the last
 * test leaves it out to see the app close. Brand rows are read by laying the RecyclerView out at a
 * fixed phone size, and each click is judged by the next started intent's class and extras, which
 * must agree with the CATEGORIES table.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector;

import static com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.LetsStartActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.MainActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.RemoteMatchActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.SaveRemoteActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.SelectCompanyActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.SplashHomeActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.extra.AppUtils;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.model.AdsModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The main screen, choosing a brand, and the Let's start screen. */
@RunWith(RobolectricTestRunner.class)
public class MainAndBrandsTest {

    /**
     * One row per category button, in main-screen order: the "id" extra, the "imagename" extra,
     * and the asset prefix. Joined with "_", the brand and ".txt", the prefix names the brand's
     * code file, as in "objects" + "_Sony.txt"; camera, fan and wifi device share the "controls"
     * prefix.
     */
    private static final String[][] CATEGORIES = {
            {"tv", "ic_tv", "objects"}, {"stb", "ic_set_top_box", "sounds"}, {"ac", "ic_ac", "fonts"},
            {"camera", "ic_camera", "controls"}, {"av", "ic_speaker", "animations"}, {"project", "ic_projector", "proj"},
            {"dvd", "iv_dvd", "customs"}, {"fan", "ic_fan", "controls"}, {"wifidevice", "ic_wifi", "controls"}};

    @Before
    public void setUp() {
        resetAppState();
    }

    /**
     * Builds the same intent a main button sends, so the brand screen can be started directly for
     * one category without clicking through the main screen.
     */
    private static Intent brands(String id, String image) {
        return new Intent(app(), SelectCompanyActivity.class).putExtra("id", id).putExtra("imagename", image);
    }

    /**
     * Returns brand names in on-screen order. RecyclerView only creates child views during layout,
     * so the list is measured and laid out at 1080 by 1920 first; only rows that fit in that
     * height are counted, and the click loop in the category test relies on every row being
     * present.
     */
    private static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_company_name)).getText().toString());
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Compares all five extras as one list, so a failure shows every mismatched value at once
     * instead of stopping at the first.
     */
    private static void assertMatchIntent(Intent match, String id, String image, String file, String name, String type) {
        assertEquals(RemoteMatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals(Arrays.asList(id, image, file, name, type), Arrays.asList(match.getStringExtra("id"),
                match.getStringExtra("imagename"), match.getStringExtra("filename"), match.getStringExtra("name"), match.getStringExtra("type")));
    }

    @Test
    public void mainLeadsThroughABrandAndLetsStartToTheMatchScreen() {
        installFromStore();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btn_tv).performClick();
        SelectCompanyActivity brands = follow(main, SelectCompanyActivity.class);
        RecyclerView list = brands.findViewById(R.id.remote_list);
        // Rows are sorted alphabetically, so index 2 is Sony and the click below picks Sony.
        assertEquals(Arrays.asList("LG", "Samsung", "Sony"), rows(list));
        list.getChildAt(2).performClick();
        LetsStartActivity letsStart = follow(brands, LetsStartActivity.class);
        assertEquals("Sony Tv", text(letsStart, R.id.id_header));
        assertEquals("Sony Tv", text(letsStart, R.id.id_remote_icon_lable));
        assertEquals("2 Remote found for Sony Tv", text(letsStart, R.id.id_text1));
        assertEquals("Point remote at Tv and tap button. Make sure your tv responds. Let's test one by one.", text(letsStart, R.id.id_text2));
        letsStart.findViewById(R.id.id_letsStart).performClick();
        // The match intent keeps the category id and image, adds the asset built from the
        // "objects" prefix and the brand, and gives the display type "Tv".
        assertMatchIntent(shadowOf(letsStart).getNextStartedActivity(), "tv", "ic_tv", "objects_Sony.txt", "Sony", "Tv");
    }

    @Test
    public void mainButtonsOpenTheirCategoryAndTheSavedRemotes() {
        MainActivity main = start(MainActivity.class);
        // Button order must match the CATEGORIES rows, since index i ties each button to its
        // expected extras.
        int[] buttons = {R.id.btn_tv, R.id.btn_stb, R.id.btn_ac, R.id.btn_camera, R.id.btn_av, R.id.btn_project,
                R.id.btn_dvd, R.id.btn_fan, R.id.btn_wifidevice};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes the recorded intent, so each pass sees only the
            // intent its own click fired.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(SelectCompanyActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(CATEGORIES[i][0], next.getStringExtra("id"));
            assertEquals(CATEGORIES[i][1], next.getStringExtra("imagename"));
        }
        main.findViewById(R.id.btn_saved_remotes).performClick();
        assertEquals(SaveRemoteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyCategoryListsItsSortedBrandsWhoseRowsNameAnExistingAsset() throws Exception {
        // Same order as CATEGORIES, so lists[c] is the brand array of category c.
        String[][] lists = {AppUtils.tvCompanies, AppUtils.setTopBoxCompanies, AppUtils.acCompanies, AppUtils.cameraCompanies,
                AppUtils.avReceiverCompanies, AppUtils.projectorCompanies, AppUtils.dvdCompanies, AppUtils.fanCompanies,
                AppUtils.wifiDeviceCompanies};
        for (int c = 0; c < CATEGORIES.length; c++) {
            SelectCompanyActivity brands = start(SelectCompanyActivity.class, brands(CATEGORIES[c][0], CATEGORIES[c][1]));
            RecyclerView list = brands.findViewById(R.id.remote_list);
            List<String> expected = new ArrayList<>(Arrays.asList(lists[c]));
            // The screen shows brands sorted, so the AppUtils array is copied before sorting and
            // the shared static array is left as it is.
            Collections.sort(expected);
            assertEquals(expected, rows(list));
            for (int i = 0; i < expected.size(); i++) {
                list.getChildAt(i).performClick();
                Intent next = shadowOf(brands).getNextStartedActivity();
                // For example, category "tv" and brand "LG" give "objects_LG.txt".
                String file = CATEGORIES[c][2] + "_" + expected.get(i) + ".txt";
                assertEquals(LetsStartActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(Arrays.asList(CATEGORIES[c][0], CATEGORIES[c][1], expected.get(i), file), Arrays.asList(next.getStringExtra("id"),
                        next.getStringExtra("imagename"), next.getStringExtra("name"), next.getStringExtra("filename")));
                // Opening throws if the asset is absent, failing the test for any brand row with
                // no code file behind it.
                app().getAssets().open(file).close();
            }
        }
    }

    @Test
    public void searchIgnoresCaseDropsBlockedCharactersIsCappedAndClears() {
        SelectCompanyActivity brands = start(SelectCompanyActivity.class, brands("ac", "ic_ac"));
        RecyclerView list = brands.findViewById(R.id.remote_list);
        EditText search = brands.findViewById(R.id.ed_search);
        View noData = brands.findViewById(R.id.nodata);
        // Matching ignores case: "HI" finds only Hitachi.
        search.setText("HI");
        assertEquals(Arrays.asList("Hitachi"), rows(list));
        search.setText("");
        // Appending one character at a time sends each through the field's input handling; "!", "
        // " and "@" are refused, leaving "aik", which matches only Daikin.
        for (String typed : new String[] {"a", "!", "i", " ", "@", "k"}) {
            search.getText().append(typed);
        }
        assertEquals("aik", search.getText().toString());
        assertEquals(Arrays.asList("Daikin"), rows(list));
        // The 26 letters are cut to the first 20, which match no brand, so the list empties and
        // the no-data view shows.
        search.setText("abcdefghijklmnopqrstuvwxyz");
        assertEquals("abcdefghijklmnopqrst", search.getText().toString());
        assertEquals(Collections.emptyList(), rows(list));
        assertEquals(View.VISIBLE, noData.getVisibility());
        // The cross clears the field, brings back the full sorted list and hides the no-data view
        // again.
        brands.findViewById(R.id.id_cross).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(Arrays.asList("Carrier", "Daikin", "Hitachi", "Voltas"), rows(list));
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void offlineOrRootedTheBrandsScreenShowsTheErrorDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the real network can be put back for the second half of the test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the brand screen shows its error dialog instead of its content,
        // so remote_list is never inflated.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SelectCompanyActivity brands = start(SelectCompanyActivity.class, brands("tv", "ic_tv"));
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertNull(brands.findViewById(R.id.remote_list));
        // The positive button finishes the screen once pending main-thread work has run.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(brands.isFinishing());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        String tags = Build.TAGS;
        // With the network back, Build.TAGS set to "test-keys" is the other case that brings up
        // the dialog. The old value is restored in finally so the static field does not leak into
        // later tests, even when an assertion fails.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "test-keys");
        try {
            brands = start(SelectCompanyActivity.class, brands("tv", "ic_tv"));
            // A new dialog must appear for this start, not the one left over from the offline
            // case.
            assertNotSame(error, ShadowDialog.getLatestDialog());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertNull(brands.findViewById(R.id.remote_list));
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "TAGS", tags);
        }
    }

    @Test
    public void withPromotedAppsLetsStartShowsThePromoWhoseCloseOpensTheMatchScreen() {
        installFromStore();
        AdsModel ad = new AdsModel();
        ad.name = "Daily Notes";
        // The icon URL points at a drawable inside the app's own package rather than a web
        // address.
        ad.imgurl = "android.resource://" + app().getPackageName() + "/drawable/ic_tv";
        ad.playurl = "https://play.google.com/store/apps/details?id=com.example.notes";
        // A non-empty static adsList is what makes Let's start show the promo before moving on.
        SplashHomeActivity.adsList.add(ad);
        Intent intent = new Intent(app(), LetsStartActivity.class).putExtra("id", "wifidevice").putExtra("imagename", "ic_wifi")
                .putExtra("name", "Xiaomi").putExtra("filename", "controls_Xiaomi.txt");
        LetsStartActivity letsStart = start(LetsStartActivity.class, intent);
        // The "wifidevice" id is shown as the type "Wifi Device".
        assertEquals("2 Remote found for Xiaomi Wifi Device", text(letsStart, R.id.id_text1));
        letsStart.findViewById(R.id.id_letsStart).performClick();
        android.app.Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        assertEquals("Daily Notes", ((TextView) promo.findViewById(R.id.tv_app_name)).getText().toString());
        // While the promo is up nothing has been started; closing it is what opens the match
        // screen.
        assertNull(shadowOf(letsStart).getNextStartedActivity());
        promo.findViewById(R.id.btn_cancel).performClick();
        assertFalse(promo.isShowing());
        assertMatchIntent(shadowOf(letsStart).getNextStartedActivity(), "wifidevice", "ic_wifi", "controls_Xiaomi.txt", "Xiaomi", "Wifi Device");
    }

    @Test
    public void brandsAndLetsStartKeepOneBannerWhenReturnedTo() {
        installFromStore();
        // Checked on both screens in turn, each with its own start intent.
        assertOneBannerAfterReturns(SelectCompanyActivity.class, brands("tv", "ic_tv"));
        assertOneBannerAfterReturns(LetsStartActivity.class, new Intent(app(), LetsStartActivity.class).putExtra("id", "tv")
                .putExtra("imagename", "ic_tv").putExtra("name", "Sony").putExtra("filename", "objects_Sony.txt"));
    }

    @Test
    public void letsStartWithoutTheStoreInstallClosesTheApp() {
        Intent intent = new Intent(app(), LetsStartActivity.class).putExtra("id", "tv").putExtra("imagename", "ic_tv")
                .putExtra("name", "Sony").putExtra("filename", "objects_Sony.txt");
        // Only create() is driven, because the screen is already finishing after it: it toasts and
        // never inflates its layout.
        LetsStartActivity letsStart = Robolectric.buildActivity(LetsStartActivity.class, intent).create().get();
        assertTrue(letsStart.isFinishing());
        assertEquals("This app can't run on this device.", ShadowToast.getTextOfLatestToast());
        assertNull(letsStart.findViewById(R.id.id_letsStart));
    }
}
