/*
 * Static helpers the screens call directly. They include per-category brand name arrays,
 * process-wide flags passed between screens, install and root checks, network and ad checks, and
 * loaders that read JSON remote codes from the APK assets or from files/Favourites in internal
 * storage. Both loaders go through readText, which reads the whole stream as UTF-8 and always
 * closes it. convertProntoCode turns a Pronto hex string into a comma list that starts with the
 * carrier frequency. The static flags live only as long as the process, so they start false again
 * after a restart.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.extra;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Checks, flags, brand lists and code loading shared by the screens.
 */
public class AppUtils {

    /**
     * Public, non-final arrays: any caller may replace or edit them, and every screen then sees
     * the change.
     */
    public static String[] tvCompanies = {"Sony", "LG", "Samsung"};
    public static String[] setTopBoxCompanies = {"Dish", "Airtel", "Humax"};
    public static String[] acCompanies = {"Voltas", "Daikin", "Hitachi", "Carrier"};
    public static String[] cameraCompanies = {"Nikon", "Canon"};
    public static String[] avReceiverCompanies = {"Yamaha", "Denon"};
    public static String[] projectorCompanies = {"Epson", "BenQ"};
    public static String[] dvdCompanies = {"Pioneer", "Panasonic"};
    public static String[] fanCompanies = {"Orient", "Havells"};
    public static String[] wifiDeviceCompanies = {"Xiaomi", "Wipro"};

    /**
     * Set by the paired screen when its shortcut switch is on; the next remote screen shows its
     * shortcut button and clears the flag.
     */
    public static boolean showShortcutButton = false;
    /**
     * Like showShortcutButton, these are process-wide and start false each time the process
     * starts.
     */
    public static boolean fromFavourites = false;
    public static boolean clearBackStack = false;

    /**
     * Checked one by one by isDeviceRestricted; a single existing file is enough to report root.
     */
    private static final String[] SU_PATHS = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
            "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su"};

    /**
     * True only when the Play Store installed this app.
     */
    public static boolean isInstallVerified(Context context) {
        // getInstallerPackageName answers null for apps not installed by a store, for example
        // through adb. equals is therefore called on the constant, which avoids a
        // NullPointerException and gives false.
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return "com.android.vending".equals(installer);
    }

    /**
     * True on a rooted device: a test-keys build, or an su binary in one of the usual places.
     */
    public static boolean isDeviceRestricted() {
        // Build.TAGS may be null, hence the check. "test-keys" marks a build signed with public
        // test keys rather than release keys.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            // Stops at the first path that exists.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static void closeApp(Activity activity) {
        // The Toast is queued before the screens close and still shows, because a toast is not
        // tied to the activity's lifetime.
        Toast.makeText(activity, "This app can't run on this device.", Toast.LENGTH_SHORT).show();
        activity.finishAffinity();
    }

    /**
     * Tells that the app can't work now; OK closes the screen.
     */
    public static void showErrorDialog(final Activity activity) {
        // setCancelable(false) stops back and outside taps from dismissing the dialog, so OK is
        // the only way out, and OK finishes the screen.
        new AlertDialog.Builder(activity)
                .setTitle("Error")
                .setMessage("The app can't work right now, either because there is no internet connection or because this device is not supported.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo answers null when no network is active, hence the null check.
        // isConnected then excludes a network that is still connecting.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Ads show unless a purchase removed them, and only with a network.
     */
    public static boolean canShowAds(Context context) {
        // The purchase flag is checked first, so a purchase skips the connectivity query. A key
        // never written reads false, so ads show by default.
        return !PrefUtils.getBoolean(context, "is_ads_removed") && isNetworkAvailable(context);
    }

    /**
     * The remotes of one brand: the JSON array in the asset fileName.
     */
    public static JSONArray loadRemoteCodes(Context context, String fileName, String id) throws IOException, JSONException {
        // Reads the whole asset into memory and parses it as one array. A missing asset throws
        // IOException, and content that is not a JSON array throws JSONException.
        return new JSONArray(readText(context.getAssets().open(fileName)));
    }

    /**
     * The codes of a saved remote: the JSON object in files/Favourites/file.
     */
    public static JSONObject loadRemoteJson(Context context, String file) throws IOException, JSONException {
        // The file lives in internal storage under files/Favourites. A missing file throws
        // FileNotFoundException, which is an IOException.
        return new JSONObject(readText(new FileInputStream(new File(context.getFilesDir(), "Favourites/" + file))));
    }

    /**
     * Copies the stream in 4096-byte chunks until read answers -1. The finally block closes the
     * stream even when reading fails, so callers hand the stream over to this method.
     */
    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decodes only after all bytes are collected, so a multibyte character split across
            // two chunks still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Turns a Pronto hex code ("0000 FFFF n1 n2" then the burst pairs) into "frequency,b1,b2,...".
     * Pronto bursts already count carrier cycles; the frequency is 1000000 / (FFFF * 0.241246).
     */
    public static String convertProntoCode(String code) {
        // Splitting on runs of whitespace after trim tolerates extra spaces. words[0], words[2]
        // and words[3] are skipped, so every word after the four-word header is emitted whatever
        // the pair counts say. Example: "0000 006D 0000 0001 0156 00AB" gives 1000000 / (109 ×
        // 0.241246) ≈ 38028.9, truncated to 38028, so the result is "38028,342,171". Fewer than
        // two words throws ArrayIndexOutOfBoundsException, and a non-hex word throws
        // NumberFormatException.
        String[] words = code.trim().split("\\s+");
        StringBuilder result = new StringBuilder();
        // The cast truncates toward zero. A "0000" second word divides by 0.0, giving Infinity,
        // which the cast turns into Integer.MAX_VALUE.
        result.append((int) (1000000 / (Integer.parseInt(words[1], 16) * 0.241246)));
        for (int i = 4; i < words.length; i++) {
            result.append(',').append(Integer.parseInt(words[i], 16));
        }
        return result.toString();
    }

    /**
     * Starts the intent and, when told, finishes the calling screen.
     */
    public static void launchActivity(Activity activity, Intent intent, boolean finish) {
        // finish runs after startActivity, so back from the new screen skips the caller.
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }
}
