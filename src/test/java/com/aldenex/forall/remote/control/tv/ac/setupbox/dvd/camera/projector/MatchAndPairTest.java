/*
 * Walks the match screen through a brand's remotes, pairs the chosen remote under a device name,
 * and checks what the emitter receives against codes rebuilt from the same asset data. setUp
 * forces AsyncTask work to run inline, so background work started by a click is done by the next
 * assertion. The expected transmissions come from helpers that turn cycles codes, Pronto codes and
 * NEC, RC5 and RC6 bit frames into microsecond patterns using truncating integer division. A
 * paired remote is then reopened from the remote screen, the saved list and a pinned shortcut, to
 * show that the stored file drives later key presses.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector;

import static com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.RemoteMatchActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.RemotePairedActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.RemoteTVActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.SaveRemoteActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.model.SavedRemote;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import irdevice.ShadowConsumerIrManager.Transmission;

/** Matching a brand's remote, pairing it under a device name, and the shortcut it offers. */
@RunWith(RobolectricTestRunner.class)
public class MatchAndPairTest {

    /**
     * The LG TV asset; the tests rely on it holding three remotes, shown as "(01/03)" to
     * "(03/03)".
     */
    private static final String LG = "objects_LG.txt";

    @Before
    public void setUp() {
        resetAppState();
        // Runs AsyncTask work synchronously on the calling thread, so work a click starts has
        // finished before the next check.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static Intent extras(Class<?> screen, String id, String brand, String type, String file) {
        // Every screen gets the same five extras, with the image name derived from the id; for
        // example, "tv" gives "ic_tv".
        return new Intent(app(), screen).putExtra("id", id).putExtra("imagename", "ic_" + id)
                .putExtra("name", brand).putExtra("type", type).putExtra("filename", file);
    }

    /**
     * installFromStore comes first because without it these screens finish at once.
     */
    private static RemoteMatchActivity match(String id, String brand, String type, String file) {
        installFromStore();
        return start(RemoteMatchActivity.class, extras(RemoteMatchActivity.class, id, brand, type, file));
    }

    /**
     * index is the zero-based remote that the match screen passes on Yes.
     */
    private static RemotePairedActivity paired(int index) {
        installFromStore();
        return start(RemotePairedActivity.class, extras(RemotePairedActivity.class, "tv", "LG", "Tv", LG).putExtra("index", index));
    }

    /** Presses the test-power area, answers No, and returns what was sent. */
    private static Transmission testPower(Activity match) {
        // The press must send exactly one transmission and open the Yes/No panel. Pressing No
        // closes the panel and moves to the next remote, so each call advances the remote under
        // test.
        int before = sent().size();
        press(match.findViewById(R.id.id_test_power));
        assertEquals(before + 1, sent().size());
        assertEquals(View.VISIBLE, match.findViewById(R.id.layout_dailog).getVisibility());
        match.findViewById(R.id.layout_dailog_no).performClick();
        return lastSent();
    }

    private static String label(Activity match) {
        return ((TextView) match.findViewById(R.id.testbutton)).getText().toString();
    }

    private static void assertSent(Transmission t, int frequency, int[] pattern) {
        assertEquals(frequency, t.frequency);
        assertArrayEquals(pattern, t.pattern);
    }

    /** A frequency-first cycles code or a Pronto code, as the emitter should receive it. */
    private static void assertSent(Transmission t, String code) {
        // Anything not starting with "0000 " is a comma-separated code whose first value is the
        // frequency; micros converts the rest.
        if (!code.startsWith("0000 ")) {
            assertSent(t, Integer.parseInt(code.split(",")[0]), micros(code));
            return;
        }
        String[] words = code.trim().split("\\s+");
        // Pronto word 1 is the carrier period in units of 0.241246 microseconds. For example, 0x6D
        // = 109 gives about 26.30 us, and 1000000 divided by that truncates to 38028 Hz.
        int frequency = (int) (1000000 / (Integer.parseInt(words[1], 16) * 0.241246));
        // Word 0 and the burst-pair counts in words 2 and 3 are skipped; every word from index 4
        // on is one mark or space in carrier cycles.
        int[] pattern = new int[words.length - 4];
        for (int i = 0; i < pattern.length; i++) {
            // Cycles times a million over the frequency, done in long to avoid overflow; for
            // example, 0x156 = 342 cycles at 38028 Hz gives 8993 us.
            pattern[i] = (int) (Integer.parseInt(words[i + 4], 16) * 1000000L / frequency);
        }
        assertSent(t, frequency, pattern);
    }

    /** Bi-phase bits, MSB first: a 1 is (sign * half, -sign * half), a 0 the other way round. */
    private static void biphase(List<Integer> cycles, long value, int bits, int half, int sign) {
        for (int i = bits - 1; i >= 0; i--) {
            int first = ((value >>> i) & 1) == 1 ? sign * half : -sign * half;
            cycles.add(first);
            cycles.add(-first);
        }
    }

    /** Marks (positive) and spaces (negative) in cycles, like levels joined, outer spaces dropped, in microseconds. */
    private static int[] frame(int frequency, List<Integer> cycles) {
        // Adjacent halves of the same sign are one longer mark or space on the air, so they are
        // summed; for example, 16, -16, -16, 16 becomes 16, -32, 16.
        List<Integer> joined = new ArrayList<>();
        for (int c : cycles) {
            int last = joined.size() - 1;
            // A leading space carries nothing to the receiver and is dropped; RC5's first start
            // bit begins with one.
            if (last < 0 && c < 0) {
                continue;
            }
            if (last >= 0 && (joined.get(last) > 0) == (c > 0)) {
                joined.set(last, joined.get(last) + c);
            } else {
                joined.add(c);
            }
        }
        // A trailing space is dropped likewise; every caller's frame ends with a mark or has one
        // before its last space, so the list is never empty here.
        if (joined.get(joined.size() - 1) < 0) {
            joined.remove(joined.size() - 1);
        }
        // Cycles become microseconds with truncating integer division; for example, 342 cycles at
        // 38000 Hz is 9000 us and 21 cycles is 552 us.
        return joined.stream().mapToInt(c -> (int) (Math.abs(c) * 1000000L / frequency)).toArray();
    }

    private static String read(File file) throws Exception {
        return Files.readString(file.toPath());
    }

    private static void key(Activity remote, String tag) {
        // Keys are looked up by view tag across the whole window, using the same names as the
        // remote's JSON keys, such as "mute".
        remote.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    @Test
    public void matchTestsRemotesInTurnAndYesOpensPairingWithTheTestedRemote() throws Exception {
        RemoteMatchActivity match = match("tv", "LG", "Tv", LG);
        // The counter is one-based and zero-padded, over the number of remotes.
        assertEquals("Test Tv Remote (01/03)", label(match));
        assertEquals(View.GONE, match.findViewById(R.id.layout_dailog).getVisibility());
        // The first test sends remote 0's "power" code.
        assertSent(testPower(match), remote(LG, 0).getString("power"));
        assertEquals(View.GONE, match.findViewById(R.id.layout_dailog).getVisibility());
        assertEquals("Test Tv Remote (02/03)", label(match));

        // On the second remote the press sends remote 1's power and opens the dialog naming it.
        press(match.findViewById(R.id.id_test_power));
        int count = sent().size();
        assertSent(lastSent(), remote(LG, 1).getString("power"));
        assertEquals("LG Remote 02 is working for your Tv ?", ((TextView) match.findViewById(R.id.txt_dialog)).getText().toString());
        // A further press while the dialog is open sends nothing.
        press(match.findViewById(R.id.id_test_power));
        assertEquals(count, sent().size());
        match.findViewById(R.id.layout_dailog_yes).performClick();
        Intent pair = shadowOf(match).getNextStartedActivity();
        assertEquals(RemotePairedActivity.class.getName(), pair.getComponent().getClassName());
        // Yes passes on the zero-based index of the remote just tested (1), closes the panel and
        // leaves the counter on that remote.
        assertEquals(1, pair.getIntExtra("index", -1));
        assertEquals("tv", pair.getStringExtra("id"));
        assertEquals("ic_tv", pair.getStringExtra("imagename"));
        assertEquals("LG", pair.getStringExtra("name"));
        assertEquals("Tv", pair.getStringExtra("type"));
        assertEquals(LG, pair.getStringExtra("filename"));
        assertEquals(View.GONE, match.findViewById(R.id.layout_dailog).getVisibility());
        assertEquals("Test Tv Remote (02/03)", label(match));
    }

    @Test
    public void matchSendsEachCodeFormItReads() throws Exception {
        RemoteMatchActivity dish = match("stb", "Dish", "STB", "sounds_Dish.txt");
        // Dish remote 0 holds an NEC number in "power". The frame is rebuilt as a 342/-171 header,
        // then 32 bits MSB first, each a 21-cycle mark followed by a 64-cycle space for a 1 or a
        // 21-cycle space for a 0, then a closing mark.
        int nec = remote("sounds_Dish.txt", 0).getInt("power");
        List<Integer> cycles = new ArrayList<>(List.of(342, -171));
        for (int i = 31; i >= 0; i--) {
            cycles.add(21);
            cycles.add(((nec >>> i) & 1) == 1 ? -64 : -21);
        }
        cycles.add(21);
        assertSent(testPower(dish), 38000, frame(38000, cycles));

        RemoteMatchActivity airtel = match("stb", "Airtel", "STB", "sounds_Airtel.txt");
        JSONObject rc5 = remote("sounds_Airtel.txt", 0);
        cycles = new ArrayList<>();
        // The remote's "freq" value is used here as the RC5 data bit count. 3L shifted above the
        // data adds two 1 start bits, so freq + 2 bits go out in 32-cycle halves, space first for
        // a 1.
        biphase(cycles, 3L << rc5.getInt("freq") | rc5.getInt("power"), rc5.getInt("freq") + 2, 32, -1);
        assertSent(testPower(airtel), 36000, frame(36000, cycles));
        JSONObject rc6 = remote("sounds_Airtel.txt", 1);
        // RC6 starts with a 96-cycle leader mark and a 32-cycle space. Then 0b1000 gives start bit
        // 1 and mode 000, followed by a double-length trailer 0 and the "freq" data bits of
        // "power".
        cycles = new ArrayList<>(List.of(96, -32));
        biphase(cycles, 0b1000, 4, 16, 1);
        biphase(cycles, 0, 1, 32, 1);
        biphase(cycles, rc6.getInt("power"), rc6.getInt("freq"), 16, 1);
        assertSent(testPower(airtel), 36000, frame(36000, cycles));

        RemoteMatchActivity daikin = match("ac", "Daikin", "AC", "fonts_Daikin.txt");
        String raw = remote("fonts_Daikin.txt", 0).getString("Power Off");
        // Daikin stores raw microseconds as text, spaces allowed, and the match screen sends them
        // unchanged at 40000 Hz.
        int[] pattern = Arrays.stream(raw.replace(" ", "").split(",")).mapToInt(Integer::parseInt).toArray();
        assertSent(testPower(daikin), 40000, pattern);

        RemoteMatchActivity carrier = match("ac", "Carrier", "AC", "fonts_Carrier.txt");
        assertSent(testPower(carrier), remote("fonts_Carrier.txt", 0).getString("Power Off"));
        // Confirms that the Carrier asset still exercises the Pronto branch of assertSent.
        assertTrue(remote("fonts_Carrier.txt", 1).getString("Power Off").startsWith("0000 "));
        assertSent(testPower(carrier), remote("fonts_Carrier.txt", 1).getString("Power Off"));
    }

    @Test
    public void matchArrowsStopAtTheEndsAndNoAfterTheLastWrapsToTheFirst() throws Exception {
        RemoteMatchActivity match = match("tv", "LG", "Tv", LG);
        View left = match.findViewById(R.id.id_leftArrow);
        View right = match.findViewById(R.id.id_rightArrow);
        // At the first remote the left arrow is not clickable, so clicking it does nothing; the
        // right arrow stops the same way at 03/03.
        assertFalse(left.isClickable());
        assertTrue(right.isClickable());
        left.performClick();
        assertEquals("Test Tv Remote (01/03)", label(match));
        right.performClick();
        assertEquals("Test Tv Remote (02/03)", label(match));
        assertTrue(left.isClickable());
        right.performClick();
        assertEquals("Test Tv Remote (03/03)", label(match));
        assertFalse(right.isClickable());
        right.performClick();
        assertEquals("Test Tv Remote (03/03)", label(match));
        left.performClick();
        assertEquals("Test Tv Remote (02/03)", label(match));
        // Back to 03/03 so that pressing No on the last remote can be tested.
        right.performClick();

        // No after the last remote shows the hint toast and wraps to 01/03 with the arrows reset,
        // so the next test sends remote 0 again.
        assertSent(testPower(match), remote(LG, 2).getString("power"));
        assertEquals("Set device proper to sensor", ShadowToast.getTextOfLatestToast());
        assertEquals("Test Tv Remote (01/03)", label(match));
        assertFalse(left.isClickable());
        assertTrue(right.isClickable());
        assertSent(testPower(match), remote(LG, 0).getString("power"));
    }

    @Test
    public void matchAndPairCloseTheAppWithoutTheStoreInstall() {
        for (Class<? extends Activity> screen : List.of(RemoteMatchActivity.class, RemotePairedActivity.class)) {
            // Only create() is driven: without the store install both screens are finishing after
            // it, toast, and leave the layout uninflated.
            Activity activity = Robolectric.buildActivity(screen, extras(screen, "tv", "LG", "Tv", LG)).create().get();
            assertTrue(activity.isFinishing());
            assertNull(activity.findViewById(R.id.id_remote_icon));
            assertEquals("This app can't run on this device.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void matchAndPairKeepOneBannerWhenReturnedTo() {
        installFromStore();
        for (Class<? extends Activity> screen : List.of(RemoteMatchActivity.class, RemotePairedActivity.class)) {
            assertOneBannerAfterReturns(screen, extras(screen, "tv", "LG", "Tv", LG));
        }
    }

    @Test
    public void pairNamePresetsFiltersAndEmptyNameRefused() {
        RemotePairedActivity pair = paired(0);
        EditText name = pair.findViewById(R.id.ed_device_name);
        // The name starts as brand plus type.
        assertEquals("LG Tv", name.getText().toString());
        // Rows and names pair by index. Each preset puts a room in front of "LG Tv", the last one
        // restores the plain name, and the cursor moves to the end.
        int[] rows = {R.id.ll_Livingroom, R.id.ll_bedroom, R.id.ll_Study, R.id.ll_diningroom, R.id.ll_Ofc, R.id.ll_default};
        String[] names = {"Living Room LG Tv", "Bedroom LG Tv", "Study LG Tv", "Dining Room LG Tv", "Office LG Tv", "LG Tv"};
        for (int i = 0; i < rows.length; i++) {
            pair.findViewById(rows[i]).performClick();
            assertEquals(names[i], name.getText().toString());
            assertEquals(name.length(), name.getSelectionEnd());
        }

        name.setText("");
        // Typed one character at a time: the space, the digits and "@" are refused, leaving "Kit".
        for (String typed : new String[] {"K", " ", "7", "@", "i", "0", "t"}) {
            name.getText().append(typed);
        }
        assertEquals("Kit", name.getText().toString());

        name.setText("");
        // Saving with an empty name shows a toast, starts nothing and writes no Favourites folder.
        pair.findViewById(R.id.pair_data).performClick();
        idle();
        assertEquals("Please enter device name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pair).getNextStartedActivity());
        assertFalse(new File(app().getFilesDir(), "Favourites").exists());
    }

    @Test
    public void pairSavesTheRemoteWhoseScreenAndSavedRowSendItsCodes() throws Exception {
        RemoteMatchActivity match = match("tv", "LG", "Tv", LG);
        // Remote 0 is answered No; the second press tests remote 1, and Yes pairs it.
        testPower(match);
        press(match.findViewById(R.id.id_test_power));
        match.findViewById(R.id.layout_dailog_yes).performClick();
        RemotePairedActivity pair = follow(match, RemotePairedActivity.class);
        pair.findViewById(R.id.ll_Livingroom).performClick();
        pair.findViewById(R.id.pair_data).performClick();
        idle();

        // The saved name joins brand, device name and asset-with-zero-based-index with "@". The
        // file holds that remote's JSON as text.
        String file = "LG@Living Room LG Tv@objects_LG_1.txt";
        assertEquals(remote(LG, 1).toString(), read(new File(app().getFilesDir(), "Favourites/" + file)));
        assertTrue(pair.isFinishing());
        // Pairing also sets the static selectedRemote, whose index is stored as a string.
        SavedRemote saved = SaveRemoteActivity.selectedRemote;
        assertEquals("tv", saved.getCategory());
        assertEquals("ic_tv", saved.getImageName());
        assertEquals("1", saved.getIndex());
        assertEquals("Living Room LG Tv", saved.getName());
        assertEquals(file, saved.getFileName());

        RemoteTVActivity tv = follow(pair, RemoteTVActivity.class);
        assertEquals(file, tv.getIntent().getStringExtra("file"));
        // With the shortcut switch off, the screen shows the more button and hides the shortcut
        // button.
        assertEquals(View.VISIBLE, tv.findViewById(R.id.id_more).getVisibility());
        assertEquals(View.GONE, tv.findViewById(R.id.switch_button).getVisibility());
        key(tv, "mute");
        // Keys on the opened screen send remote 1's codes, read from the saved file.
        assertSent(lastSent(), remote(LG, 1).getString("mute"));

        SaveRemoteActivity list = start(SaveRemoteActivity.class);
        // Rows are read only after idle(), once the list has been filled.
        idle();
        RecyclerView rows = list.findViewById(R.id.listSavedRemote);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Living Room LG Tv", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_remote_name)).getText().toString());
        rows.getChildAt(0).performClick();
        // Reopening from the saved list reaches the same file, as the vol_up code shows.
        RemoteTVActivity reopened = follow(list, RemoteTVActivity.class);
        key(reopened, "vol_up");
        assertSent(lastSent(), remote(LG, 1).getString("vol_up"));
    }

    @Test
    public void shortcutSwitchOnOffersAPinnedShortcutToTheSavedRemote() throws Exception {
        RemotePairedActivity pair = paired(2);
        SwitchCompat shortcut = pair.findViewById(R.id.shortcut);
        // The switch starts off; tapping its row turns it on.
        assertFalse(shortcut.isChecked());
        pair.findViewById(R.id.adshortcut).performClick();
        assertTrue(shortcut.isChecked());
        pair.findViewById(R.id.ll_bedroom).performClick();
        pair.findViewById(R.id.pair_data).performClick();
        idle();

        String file = "LG@Bedroom LG Tv@objects_LG_2.txt";
        assertEquals(file, SaveRemoteActivity.selectedRemote.getFileName());
        RemoteTVActivity tv = follow(pair, RemoteTVActivity.class);
        // With the switch on the more button is hidden. Pressing the shortcut button asks for
        // confirmation, and the positive answer pins a shortcut.
        assertEquals(View.GONE, tv.findViewById(R.id.id_more).getVisibility());
        tv.findViewById(R.id.switch_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // There is exactly one shortcut, labelled with the device name and opening the TV screen
        // on the saved file.
        List<ShortcutInfo> pinned = app().getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("Bedroom LG Tv", pinned.get(0).getShortLabel().toString());
        Intent intent = pinned.get(0).getIntent();
        assertEquals(RemoteTVActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(file, intent.getStringExtra("file"));
        assertEquals(View.VISIBLE, tv.findViewById(R.id.switch_button).getVisibility());

        // Starting that intent on its own sends remote 2's codes, so the shortcut alone is enough
        // to reload the remote.
        key(start(RemoteTVActivity.class, intent), "power");
        assertSent(lastSent(), remote(LG, 2).getString("power"));
    }
}
