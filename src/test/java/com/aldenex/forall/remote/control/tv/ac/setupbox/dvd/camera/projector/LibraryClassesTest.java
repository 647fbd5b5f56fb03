/*
 * Robolectric tests of two library classes. The IrCodeData constructor checks the repeat count,
 * then the frequency, then the pulses array, throwing IllegalArgumentException with a fixed
 * message for the first check that fails, and it keeps its own copy of the pulses.
 * DeviceNameLocalizer.localizeName looks a translated title up in an installed package's string
 * resources and logs each translation under the tag "Device".
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector;

import static com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.TestSupport.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.devicename.DeviceNameLocalizer;
import app.irdata.IrCodeData;

/** The library classes IrCodeData and DeviceNameLocalizer. */
@RunWith(RobolectricTestRunner.class)
public class LibraryClassesTest {

    /**
     * Answers null when the constructor accepts the arguments and the exception message otherwise,
     * so one assert checks both which check fired and its text.
     */
    private static String rejection(int repeat, int frequency, int[] pulses) {
        try {
            new IrCodeData(repeat, frequency, pulses);
            return null;
        } catch (IllegalArgumentException e) {
            return e.getMessage();
        }
    }

    @Test
    public void irCodeDataChecksItsArgumentsInOrderAndCopiesThePulses() {
        // The mixed cases show the order: repeat 256 with a bad frequency and a null array still
        // reports repeat, and frequency 23999 with a null array reports frequency.
        String repeat = "rc must be in range of 1 - 255", frequency = "freq must be in range of 24000 - 60000";
        String none = "array must be not null", length = "array length is too big or not even";
        // The pulse values matter: 508 values of 128 pass while 510 fail, yet 1016 zeros pass, so
        // the length limit depends on the values and not only on their count.
        int[] wide = new int[510];
        Arrays.fill(wide, 128);
        // Bounds are inclusive: repeat 1 and 255 and frequency 24000 and 60000 are all accepted.
        assertNull(rejection(1, 24000, new int[1016]));
        assertNull(rejection(255, 60000, Arrays.copyOf(wide, 508)));
        assertEquals(repeat, rejection(0, 38000, new int[2]));
        assertEquals(repeat, rejection(256, 0, null));
        assertEquals(frequency, rejection(1, 23999, null));
        assertEquals(frequency, rejection(1, 60001, new int[3]));
        assertEquals(none, rejection(1, 38000, null));
        assertEquals(length, rejection(1, 38000, new int[3]));
        assertEquals(length, rejection(1, 38000, new int[1018]));
        assertEquals(length, rejection(1, 38000, wide));

        int[] pulses = {100, 200};
        IrCodeData data = new IrCodeData(3, 38000, pulses);
        // Editing the caller's array after construction, and editing the array getPulses returns,
        // both leave the stored pulses unchanged, so the constructor and the getter each copy.
        pulses[0] = 1;
        data.getPulses()[1] = 2;
        assertArrayEquals(new int[] {100, 200}, data.getPulses());
    }

    private static List<String> translations() {
        List<String> found = new ArrayList<>();
        // Keeps only messages logged under "Device" with the translation prefix, then strips that
        // 31-character prefix to leave the translated text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Device")) {
            if (item.msg.startsWith("Translated name of the device: ")) {
                found.add(item.msg.substring(31));
            }
        }
        return found;
    }

    @Test
    public void localizeNameLooksTheTitleUpInTheRemotePackage() {
        // Every constructor argument is null or 0; only localizeName is exercised.
        DeviceNameLocalizer localizer = new DeviceNameLocalizer(null, null, null, null, 0, null, null, null);
        // A null title, and a title with no matching package installed, both log nothing.
        localizer.localizeName(app(), null);
        localizer.localizeName(app(), "TV");
        assertTrue(translations().isEmpty());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.lge.qremote";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
        // The fake Resources answers one identifier, for the string "title_tv_chck" in that
        // package, and returns the translation for that identifier.
        ShadowPackageManager.resources.put(info.packageName, new Resources(new AssetManager(), null, null) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                return name.equals("title_tv_chck") && type.equals("string") && pkg.equals("com.lge.qremote") ? 0x7f0e0001 : 0;
            }

            @Override
            public String getString(int id) {
                return id == 0x7f0e0001 ? "Télévision" : super.getString(id);
            }
        });
        localizer.localizeName(app(), "TV");
        assertEquals("Télévision", localizer.localizedName);
        // A trailing " 2" is carried over onto the translation.
        localizer.localizeName(app(), "TV 2");
        assertEquals("Télévision 2", localizer.localizedName);
        // Neither title finds a string, so the log still holds only the two TV translations.
        localizer.localizeName(app(), "STB");
        localizer.localizeName(app(), "Radio 1");
        assertEquals(Arrays.asList("Télévision", "Télévision"), translations());
    }
}
