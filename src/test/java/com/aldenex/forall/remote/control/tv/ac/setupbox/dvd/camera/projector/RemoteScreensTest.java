/*
 * Opens each remote screen on a remote saved the way pairing saves one, then checks every key
 * press against the transmission expected from the same JSON. This covers NEC, RC5 and RC6 frames
 * rebuilt here and the AC's state-dependent keys. open stores the data in the codes field, which
 * steps, assertSent and each test's expected keys read, so open must come before any press. steps
 * expects one transmission per press, or none when the key is null. The last tests loop over every
 * screen in SCREENS to check the install check, the banner count on return, and that a missing
 * file sends nothing.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector;

import static com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.RemoteACActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.RemoteAVActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.RemoteCAMERActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.RemoteDVDActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.RemotePROJActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.RemoteSTBActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.RemoteTVActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.SaveRemoteActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.extra.AppUtils;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.model.SavedRemote;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntFunction;

/** Each remote screen (TV, STB, AC, camera/fan/wifi, AV, projector, DVD) sends its codes; the install check. */
@RunWith(RobolectricTestRunner.class)
public class RemoteScreensTest {

    /**
     * Every remote screen; the install, banner and missing-file tests loop over all of them.
     */
    private static final List<Class<? extends Activity>> SCREENS = List.of(RemoteTVActivity.class, RemoteSTBActivity.class,
            RemoteACActivity.class, RemoteCAMERActivity.class, RemoteAVActivity.class, RemotePROJActivity.class, RemoteDVDActivity.class);
    /**
     * The AC screen's temperature buttons, used by acOn, temperatures and the missing-file test.
     */
    private static final int UP = R.id.id_tempture_up, DOWN = R.id.id_tempture_down;

    /**
     * Data of the remote opened last. It is set by open and read by steps and by the tests'
     * expected codes, so it changes each time a test reopens a screen.
     */
    private JSONObject codes;

    @Before
    public void setUp() {
        resetAppState();
    }

    private static Intent intent(Class<? extends Activity> screen, String file) {
        // The name extra becomes the screen header, as the TV test checks.
        return new Intent(app(), screen).putExtra("file", file).putExtra("name", "My remote");
    }

    /** Saves remote index of the asset as pairing does and, installed from the store, opens the screen on it as the app does. */
    private <T extends Activity> T open(Class<T> screen, String asset, int index, JSONObject data, String tofrom) throws Exception {
        // data lets a test save a trimmed or altered copy in place of the asset's remote.
        codes = data == null ? remote(asset, index) : data;
        String brand = asset.substring(asset.indexOf('_') + 1, asset.length() - 4);
        String file = brand + "@My remote@" + asset.replace(".txt", "_" + index + ".txt");
        saveRemote(file, codes);
        installFromStore();
        // The tofrom extra picks the camera screen's layout; the other tests pass null.
        return start(screen, intent(screen, file).putExtra("tofrom", tofrom));
    }

    private <T extends Activity> T open(Class<T> screen, String asset, int index) throws Exception {
        return open(screen, asset, index, null, null);
    }

    private static View view(Activity screen, String tag) {
        // Keys carry their JSON key names as tags, so a tag lookup over the window finds, for
        // example, the "power" key.
        return screen.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The last transmission is the cycles code (frequency-first or Pronto "0000 FFFF n1 n2 b1 b2 ...") in microseconds. */
    private static void assertSent(String code) {
        int frequency;
        int[] pattern;
        // In Pronto, word 1 sets the frequency as a period in 0.241246 us units, words 2 and 3 are
        // skipped, and each later word is one run in carrier cycles.
        if (code.startsWith("0000 ")) {
            String[] words = code.split(" ");
            frequency = (int) (1000000 / (Integer.parseInt(words[1], 16) * 0.241246));
            pattern = new int[words.length - 4];
            for (int i = 0; i < pattern.length; i++) {
                // Long multiplication keeps large cycle counts from overflowing; for example,
                // 0x156 = 342 cycles at 38028 Hz gives 8993 us.
                pattern[i] = (int) ((long) Integer.parseInt(words[i + 4], 16) * 1000000 / frequency);
            }
        } else {
            // Otherwise the first comma-separated value is the frequency.
            frequency = Integer.parseInt(code.split(",")[0]);
            pattern = micros(code);
        }
        assertEquals(frequency, lastSent().frequency);
        // The code itself is the failure message, so a mismatch shows which code failed.
        assertArrayEquals(code, pattern, lastSent().pattern);
    }

    /** Presses the view once per key (a click, or a touch on the AC's touch-listener controls); each sends that key's
     * code (raw microseconds at rawFrequency, or a cycles code when 0); a null key sends nothing. */
    private void steps(View view, int rawFrequency, String... keys) throws JSONException {
        for (String key : keys) {
            int before = sent().size();
            // Clickable keys are clicked; the AC's controls only have touch listeners, so they are
            // pressed instead.
            if (view.hasOnClickListeners()) {
                view.performClick();
            } else {
                press(view);
            }
            // The count is checked first, with the key as the message: a key means exactly one
            // transmission, null means none.
            assertEquals(String.valueOf(key), before + (key == null ? 0 : 1), sent().size());
            if (key != null && rawFrequency == 0) {
                assertSent(codes.getString(key));
            } else if (key != null) {
                // Raw keys hold plain comma-separated microseconds with no frequency in front, so
                // rawFrequency supplies it.
                String[] values = codes.getString(key).split(",");
                int[] pattern = new int[values.length];
                for (int i = 0; i < values.length; i++) {
                    pattern[i] = Integer.parseInt(values[i]);
                }
                assertEquals(rawFrequency, lastSent().frequency);
                assertArrayEquals(key, pattern, lastSent().pattern);
            }
        }
    }

    /** The last transmission is a frame given in carrier cycles, mark > 0 and space < 0, merged as the air carries it. */
    private static void assertFrame(int frequency, List<Integer> halves) {
        List<Integer> runs = new ArrayList<>();
        for (int half : halves) {
            // Same-sign halves merge into one run. For example, RC5 start bits -32, 32, -32, 32
            // become 32, -32, 32 once the leading space is skipped.
            int last = runs.size() - 1;
            if (last >= 0 && (runs.get(last) > 0) == (half > 0)) {
                runs.set(last, runs.get(last) + half);
            } else if (last >= 0 || half > 0) {
                runs.add(half);
            }
        }
        // A trailing space is dropped too.
        if (runs.get(runs.size() - 1) < 0) {
            runs.remove(runs.size() - 1);
        }
        int[] pattern = new int[runs.size()];
        for (int i = 0; i < pattern.length; i++) {
            // For example, 342 cycles at 38000 Hz is 9000 us and 21 cycles is 552 us after
            // truncation.
            pattern[i] = (int) ((long) Math.abs(runs.get(i)) * 1000000 / frequency);
        }
        assertEquals(frequency, lastSent().frequency);
        assertArrayEquals(pattern, lastSent().pattern);
    }

    /** NEC at 38 kHz: header 342/171 cycles, 32 bits MSB first as a 21-cycle mark and a 21 or 64-cycle space, closing mark. */
    private static List<Integer> nec(long data) {
        List<Integer> halves = new ArrayList<>(List.of(342, -171));
        for (int bit = 31; bit >= 0; bit--) {
            halves.add(21);
            // A 1 bit has a 64-cycle space (1684 us), a 0 bit a 21-cycle space (552 us).
            halves.add(((data >> bit) & 1) == 1 ? -64 : -21);
        }
        halves.add(21);
        return halves;
    }

    private static void biphase(List<Integer> halves, boolean markFirst, int cycles) {
        // One bi-phase bit: markFirst gives a mark then a space of the same length, otherwise the
        // reverse.
        halves.add(markFirst ? cycles : -cycles);
        halves.add(markFirst ? -cycles : cycles);
    }

    /** RC5 at 36 kHz: two start bits 1, then the bits MSB first; 889 us halves (32 cycles), a 1 is space then mark. */
    private static List<Integer> rc5(int bits, int data) {
        List<Integer> halves = new ArrayList<>();
        // Two start 1s, each space then mark.
        biphase(halves, false, 32);
        biphase(halves, false, 32);
        for (int bit = bits - 1; bit >= 0; bit--) {
            // A 0 bit passes markFirst true, because in RC5 a 0 is mark then space.
            biphase(halves, ((data >> bit) & 1) == 0, 32);
        }
        return halves;
    }

    /** RC6 mode 0 at 36 kHz: leader 96 + 32 cycles, start bit 1, mode 000, double-length trailer 0, then the bits;
     * 16-cycle halves, a 1 is mark then space. */
    private static List<Integer> rc6(int bits, int data) {
        // Leader of 96 cycles (2666 us at 36 kHz) and a 32-cycle space (888 us), as the STB test
        // checks.
        List<Integer> halves = new ArrayList<>(List.of(96, -32));
        // Start bit 1, then mode bits 000, all at single length.
        biphase(halves, true, 16);
        for (int i = 0; i < 3; i++) {
            biphase(halves, false, 16);
        }
        // Trailer bit 0 with double-length 32-cycle halves.
        biphase(halves, false, 32);
        for (int bit = bits - 1; bit >= 0; bit--) {
            biphase(halves, ((data >> bit) & 1) == 1, 16);
        }
        return halves;
    }

    @Test
    public void tvSendsFrequencyFirstAndProntoKeysAndSkipsEmptyOnes() throws Exception {
        // Samsung remote 0 sends power and vol_up as cycles codes through the frequency-first or
        // Pronto branch of assertSent.
        RemoteTVActivity tv = open(RemoteTVActivity.class, "objects_Samsung.txt", 0);
        assertEquals("My remote", text(tv, R.id.id_header));
        steps(view(tv, "power"), 0, "power");
        steps(view(tv, "vol_up"), 0, "vol_up");
        tv = open(RemoteTVActivity.class, "objects_Samsung.txt", 1);
        // Remote 1's "source" key is empty, so the press sends nothing.
        steps(view(tv, "source"), 0, (String) null);
    }

    @Test
    public void stbEncodesKeyCodesWithNecRc5AndRc6() throws Exception {
        RemoteSTBActivity stb = open(RemoteSTBActivity.class, "sounds_Dish.txt", 0);
        view(stb, "power").performClick();
        // Dish 0 holds the NEC value as a number, and the 38 kHz frame is rebuilt from it.
        assertFrame(38000, nec(codes.getLong("power")));

        stb = open(RemoteSTBActivity.class, "sounds_Airtel.txt", 0);
        view(stb, "power").performClick();
        // Airtel 0 is RC5, and its "freq" value serves as the data bit count.
        assertFrame(36000, rc5(codes.getInt("freq"), codes.getInt("power")));
        // The first start bit's leading space is dropped, so the pattern opens with its 32-cycle
        // mark: 32 * 1000000 / 36000 = 888 us.
        assertEquals(32 * 1000000 / 36000, lastSent().pattern[0]);

        stb = open(RemoteSTBActivity.class, "sounds_Airtel.txt", 1);
        view(stb, "vol_up").performClick();
        assertFrame(36000, rc6(codes.getInt("freq"), codes.getInt("vol_up")));
        // RC6 opens with the 2666 us leader mark and the 888 us space.
        assertArrayEquals(new int[] {96 * 1000000 / 36000, 32 * 1000000 / 36000}, Arrays.copyOf(lastSent().pattern, 2));
    }

    @Test
    public void stbSendsRawTimings() throws Exception {
        RemoteSTBActivity stb = open(RemoteSTBActivity.class, "sounds_Dish.txt", 1);
        // Dish 1 and Humax send their stored cycles codes without any encoding.
        steps(view(stb, "ch_up"), 0, "ch_up");
        stb = open(RemoteSTBActivity.class, "sounds_Humax.txt", 0);
        steps(view(stb, "power"), 0, "power");
    }

    /** Visibility of mute, menu, extra, arrow pad, index, colour row and back key: Visible, Gone or Invisible. */
    private static String shown(Activity stb) {
        // One letter per view in a fixed order; for example, "VVVVVGV" means everything is shown
        // except the colour row.
        StringBuilder shown = new StringBuilder();
        for (int id : new int[] {R.id.id_mute, R.id.menu_full, R.id.id_extra, R.id.arrow_control, R.id.id_index,
                R.id.id_extra_button, R.id.id_back_btn}) {
            int visibility = stb.findViewById(id).getVisibility();
            shown.append(visibility == View.VISIBLE ? 'V' : visibility == View.GONE ? 'G' : 'I');
        }
        return shown.toString();
    }

    @Test
    public void stbHidesTheButtonsItsDataLacks() throws Exception {
        // Dish 0 hides the colour row; Airtel 0 hides the menu and leaves the back key invisible;
        // Airtel 1 hides the extra key and leaves index invisible and unclickable.
        assertEquals("VVVVVGV", shown(open(RemoteSTBActivity.class, "sounds_Dish.txt", 0)));
        assertEquals("VGVVVVI", shown(open(RemoteSTBActivity.class, "sounds_Airtel.txt", 0)));
        RemoteSTBActivity stb = open(RemoteSTBActivity.class, "sounds_Airtel.txt", 1);
        assertEquals("VVGVIVV", shown(stb));
        assertFalse(stb.findViewById(R.id.id_index).isClickable());
        assertEquals("VVVVVVV", shown(open(RemoteSTBActivity.class, "sounds_Humax.txt", 0)));

        // Keys whose value is 0 count as missing. Without mute, and with left, index, exit and
        // back at 0, the mute key, arrow pad and colour row are gone, and index and back are
        // invisible.
        JSONObject keys = remote("sounds_Dish.txt", 0);
        keys.remove("mute");
        keys.put("left", 0).put("index", 0).put("exit", 0).put("back", 0);
        assertEquals("GVVGIGI", shown(open(RemoteSTBActivity.class, "sounds_Dish.txt", 0, keys, null)));
        // A zero exit on its own leaves every view as it is for the unaltered remote.
        keys = remote("sounds_Dish.txt", 0).put("exit", 0);
        assertEquals("VVVVVGV", shown(open(RemoteSTBActivity.class, "sounds_Dish.txt", 0, keys, null)));

        JSONObject raw = remote("sounds_Dish.txt", 1);
        raw.remove("index");
        raw.remove("back");
        raw.remove("extra");
        // For raw-code remotes, empty strings count as missing in the same way. With menu, down,
        // blue and exit empty and index, back and extra removed, the menu, extra, arrows and
        // colour row are hidden, and index and back are invisible.
        raw.put("menu", "").put("down", "").put("blue", "").put("exit", "");
        assertEquals("VGGGIGI", shown(open(RemoteSTBActivity.class, "sounds_Dish.txt", 1, raw, null)));
        raw = remote("sounds_Dish.txt", 1);
        // Without the "raw" field, the same remote shows every view except the back key.
        raw.remove("raw");
        assertEquals("VVVVVVI", shown(open(RemoteSTBActivity.class, "sounds_Dish.txt", 1, raw, null)));
    }

    @Test
    public void stbBackKeySendsExitOrElseBack() throws Exception {
        RemoteSTBActivity stb = open(RemoteSTBActivity.class, "sounds_Dish.txt", 1);
        // The back button is the view tagged "exit".
        assertSame(view(stb, "exit"), stb.findViewById(R.id.id_back_btn));
        // It sends exit where the data has one (Dish 1) and back otherwise (Humax); on Dish 0 the
        // exit value is NEC-encoded.
        steps(stb.findViewById(R.id.id_back_btn), 0, "exit");
        stb = open(RemoteSTBActivity.class, "sounds_Humax.txt", 0);
        steps(stb.findViewById(R.id.id_back_btn), 0, "back");
        stb = open(RemoteSTBActivity.class, "sounds_Dish.txt", 0);
        stb.findViewById(R.id.id_back_btn).performClick();
        assertFrame(38000, nec(codes.getLong("exit")));
    }

    /** Opens an AC remote, checks its controls send nothing while it is off, then powers it on. */
    private RemoteACActivity acOn(String asset, int index, int rawFrequency) throws Exception {
        // Mode, speed, swing and temperature must send nothing while the AC is off.
        RemoteACActivity ac = open(RemoteACActivity.class, asset, index);
        for (int id : new int[] {UP, DOWN, R.id.id_mode, R.id.id_speed, R.id.id_swing}) {
            steps(ac.findViewById(id), 0, (String) null);
        }
        assertEquals("Off", text(ac, R.id.id_tempture));
        // Power On is sent raw at rawFrequency (0 means a cycles code), and the display starts at
        // 26.
        steps(ac.findViewById(R.id.id_power), rawFrequency, "Power On");
        assertEquals("26", text(ac, R.id.id_tempture));
        return ac;
    }

    /** Temperature up from 26 to one press past max, then down to one press past min; the display follows. */
    private void temperatures(RemoteACActivity ac, int rawFrequency, int min, int max, IntFunction<String> up,
                              IntFunction<String> down) throws JSONException {
        // Up runs from 27 to max + 1. The press past max still sends whatever key the function
        // gives while the display stays at max; for example, for Voltas with max 28, t = 29 sends
        // "Temp 28" and shows 28. A function returning null means that press sends nothing.
        for (int t = 27; t <= max + 1; t++) {
            steps(ac.findViewById(UP), rawFrequency, up.apply(t));
            assertEquals(String.valueOf(Math.min(t, max)), text(ac, R.id.id_tempture));
        }
        // Down runs from max - 1 to min - 1, clamped at min in the same way.
        for (int t = max - 1; t >= min - 1; t--) {
            steps(ac.findViewById(DOWN), rawFrequency, down.apply(t));
            assertEquals(String.valueOf(Math.max(t, min)), text(ac, R.id.id_tempture));
        }
    }

    @Test
    public void acRawWithTypeSendsEachOptionsCodeAt40000() throws Exception {
        // Voltas sends Power On at 38000 but every mode, speed, swing and temperature key at
        // 40000.
        RemoteACActivity ac = acOn("fonts_Voltas.txt", 0, 38000);
        // Each press moves to the next mode and sends its key; three presses end on Cool.
        steps(ac.findViewById(R.id.id_mode), 40000, "Heat", "Auto", "Cool");
        assertEquals("Cool", text(ac, R.id.id_mode_view));
        steps(ac.findViewById(R.id.id_speed), 40000, "Fan High", "Fan Auto", "Fan Low");
        assertEquals("Fan Low", text(ac, R.id.id_speed_view));
        steps(ac.findViewById(R.id.id_swing), 40000, "swing up", "swing middle", "swing down", "swing auto");

        ac = acOn("fonts_Voltas.txt", 1, 38000);
        // Remote 1 has one key per degree, from "Temp 17" to "Temp 28".
        temperatures(ac, 40000, 17, 28, t -> "Temp " + Math.min(t, 28), t -> "Temp " + Math.max(t, 17));
    }

    @Test
    public void acRawSendsStepKeysAt38000() throws Exception {
        RemoteACActivity ac = acOn("fonts_Daikin.txt", 0, 38000);
        steps(ac.findViewById(R.id.id_mode), 38000, "Heat", "Auto", "Cool");
        assertEquals("Cool", text(ac, R.id.id_mode_view));
        // Speed cycles through four steps back to Fan Low, and swing toggles between two keys.
        steps(ac.findViewById(R.id.id_speed), 38000, "Fan Low", "Fan Medium", "Fan High", "Fan Auto", "Fan Low");
        assertEquals("Fan Low", text(ac, R.id.id_speed_view));
        steps(ac.findViewById(R.id.id_swing), 38000, "Swing Off", "Swing On", "Swing Off");
        // Daikin has only step keys, so every up press sends "Temp Up" whatever the target, across
        // 18 to 30.
        temperatures(ac, 38000, 18, 30, t -> "Temp Up", t -> "Temp Down");
    }

    @Test
    public void acJsonSendsTheWholeStateKey() throws Exception {
        // Hitachi keys name the whole state as mode letter, temperature and fan step; for example,
        // "C26F1" is Cool at 26 with fan 1.
        RemoteACActivity ac = acOn("fonts_Hitachi.txt", 0, 0);
        // Mode goes Heat then Cool, each press sending the key for the new state.
        steps(ac.findViewById(R.id.id_mode), 0, "H26F1", "C26F1");
        assertEquals("Cool", text(ac, R.id.id_mode_view));
        steps(ac.findViewById(R.id.id_speed), 0, "C26F1", "C26F2", "C26F3", "C26F4", "C26F1");
        assertEquals("Fan Low", text(ac, R.id.id_speed_view));
        // Swing presses send nothing with this data.
        steps(ac.findViewById(R.id.id_swing), 0, null, null);
        // At 30 the next up press sends nothing, while a down press at 18 sends "C18F1" again.
        temperatures(ac, 0, 18, 30, t -> t > 30 ? null : "C" + t + "F1", t -> "C" + Math.max(t, 18) + "F1");
    }

    @Test
    public void acWithoutFlagsSendsNamedKeys() throws Exception {
        RemoteACActivity ac = acOn("fonts_Carrier.txt", 0, 0);
        // Carrier cycles five modes, four fan speeds and two swing steps by name, with one
        // temperature key per Cool degree.
        steps(ac.findViewById(R.id.id_mode), 0, "Dry", "Fan", "Heat", "Auto", "Cool");
        assertEquals("Cool", text(ac, R.id.id_mode_view));
        steps(ac.findViewById(R.id.id_speed), 0, "Fan Low", "Fan Medium", "Fan High", "Fan Auto");
        assertEquals("Fan Auto", text(ac, R.id.id_speed_view));
        steps(ac.findViewById(R.id.id_swing), 0, "Swing 1", "Swing 2", "Swing 1");
        temperatures(ac, 0, 18, 30, t -> t > 30 ? null : "Cool Temp " + t, t -> "Cool Temp " + Math.max(t, 18));
        // Power Off returns the display to Off, after which up sends nothing again.
        steps(ac.findViewById(R.id.id_power), 0, "Power Off");
        assertEquals("Off", text(ac, R.id.id_tempture));
        steps(ac.findViewById(UP), 0, (String) null);
    }

    @Test
    public void cameraScreenShowsCameraOrPowerByItsCaller() throws Exception {
        // Static state set before opening: a saved camera remote for the shortcut button to pin,
        // and the shortcut flag.
        SavedRemote paired = new SavedRemote();
        paired.setCategory("camera");
        paired.setImageName("ic_camera");
        paired.setName("My remote");
        paired.setFileName("Nikon@My remote@controls_Nikon_0.txt");
        SaveRemoteActivity.selectedRemote = paired;
        AppUtils.showShortcutButton = true;
        // tofrom "camera" shows the camera button and hides power.
        RemoteCAMERActivity camera = open(RemoteCAMERActivity.class, "controls_Nikon.txt", 0, null, "camera");
        assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_btn).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.power_btn).getVisibility());
        steps(view(camera, "camera"), 0, "camera");
        camera.findViewById(R.id.switch_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        List<ShortcutInfo> pinned = app().getSystemService(ShortcutManager.class).getPinnedShortcuts();
        // The newest pinned shortcut reopens the screen with the camera button, so the shortcut
        // keeps the camera layout.
        RemoteCAMERActivity fromShortcut = start(RemoteCAMERActivity.class, pinned.get(pinned.size() - 1).getIntent());
        assertEquals(View.VISIBLE, fromShortcut.findViewById(R.id.camera_btn).getVisibility());
        // tofrom "fan" shows power instead, and its keys send Orient remote 1's codes.
        RemoteCAMERActivity fan = open(RemoteCAMERActivity.class, "controls_Orient.txt", 1, null, "fan");
        assertEquals(View.GONE, fan.findViewById(R.id.camera_btn).getVisibility());
        assertEquals(View.VISIBLE, fan.findViewById(R.id.power_btn).getVisibility());
        steps(view(fan, "power"), 0, "power");
        steps(view(fan, "swing"), 0, "swing");
    }

    /** The AV mode button: no tag or id, onClick chngeMode, text "Mode". */
    private static View modeButton(Activity av) {
        // Found by its visible text, since the button has no tag or id.
        ArrayList<View> found = new ArrayList<>();
        av.getWindow().getDecorView().findViewsWithText(found, "Mode", View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void avSendsItsKeysAndCyclesTheModes() throws Exception {
        RemoteAVActivity av = open(RemoteAVActivity.class, "animations_Denon.txt", 1);
        steps(view(av, "input"), 0, "input");
        // The mode button cycles through the modes, sending each one's key; the second press sends
        // nothing, and the fifth comes back to mode_DSP.
        steps(modeButton(av), 0, "mode_DSP", null, "mode_SELECT", "mode_SURROUND", "mode_DSP");
    }

    @Test
    public void projectorAndDvdSendProntoAndFrequencyFirstKeys() throws Exception {
        // Epson and Panasonic keys are cycles codes in either form.
        RemotePROJActivity projector = open(RemotePROJActivity.class, "proj_Epson.txt", 0);
        steps(view(projector, "power"), 0, "power");
        steps(view(projector, "source"), 0, "source");
        RemoteDVDActivity dvd = open(RemoteDVDActivity.class, "customs_Panasonic.txt", 0);
        steps(view(dvd, "eject"), 0, "eject");
        steps(view(dvd, "play"), 0, "play");
    }

    @Test
    public void remoteScreensCloseTheAppWithoutTheStoreInstall() throws Exception {
        // A valid saved file, so any closing comes from the missing store install and not from bad
        // data.
        saveRemote("Sony@Sony Tv@objects_Sony_0.txt", remote("objects_Sony.txt", 0));
        for (Class<? extends Activity> screen : SCREENS) {
            // Cleared for each screen so the toast checked belongs to this screen.
            ShadowToast.reset();
            // Only create() is driven; each screen is already finishing after it.
            Activity closed = Robolectric.buildActivity(screen, intent(screen, "Sony@Sony Tv@objects_Sony_0.txt")).create().get();
            assertTrue(screen.getSimpleName(), closed.isFinishing());
            assertNull(closed.findViewById(R.id.id_header));
            assertEquals("This app can't run on this device.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void eachRemoteScreenKeepsOneBannerWhenReturnedTo() throws Exception {
        // Same saved file for every screen; each must show one banner after being returned to.
        saveRemote("Sony@Sony Tv@objects_Sony_0.txt", remote("objects_Sony.txt", 0));
        installFromStore();
        for (Class<? extends Activity> screen : SCREENS) {
            assertOneBannerAfterReturns(screen, intent(screen, "Sony@Sony Tv@objects_Sony_0.txt"));
        }
    }

    @Test
    public void aRemoteThatFailsToLoadSendsNothing() throws Exception {
        installFromStore();
        int before = sent().size();
        for (Class<? extends Activity> screen : SCREENS) {
            // The named file is not in Favourites, yet every screen must still open and ignore
            // presses.
            Activity broken = start(screen, intent(screen, "Sony@Sony Tv@no_such_file.txt"));
            if (screen == RemoteACActivity.class) {
                // The AC's controls are touch-driven, so they are pressed. Power comes first, so
                // the other controls are tried after an attempt to switch the AC on.
                for (int id : new int[] {R.id.id_power, UP, DOWN, R.id.id_mode, R.id.id_speed, R.id.id_swing}) {
                    press(broken.findViewById(id));
                }
            } else {
                view(broken, "power").performClick();
            }
            if (screen == RemoteAVActivity.class) {
                modeButton(broken).performClick();
            }
        }
        // A file name without the "@" parts, a second malformed case for the STB back key.
        RemoteSTBActivity stb = start(RemoteSTBActivity.class, intent(RemoteSTBActivity.class, "no_such_file.txt"));
        stb.findViewById(R.id.id_back_btn).performClick();
        // Across all screens and keys, not one transmission was recorded.
        assertEquals(before, sent().size());
    }
}
