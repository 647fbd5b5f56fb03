/*
 * Drives an infrared air-conditioner remote screen. A JSON code table, loaded from the file named
 * in the launching intent, decides which of four code formats the buttons use, and each press
 * turns a table entry into a carrier frequency plus an integer pattern for InfraredManager.
 * Touches on the power, temperature, mode, fan and swing buttons arrive in onTouch, which acts
 * only on ACTION_DOWN and, apart from power, only while powerOn is true. The cycling indexes, the
 * composite-key parts and the option lists are shared state: powerOn() partly resets it and the
 * button methods advance it, and which fields matter depends on whether the table has "raw" with
 * "type", "raw" alone, "json", or none of these. onCreate must find the views before
 * loadRemoteData runs and must create irTransmitter and irCycleSender before any press, while
 * onResume and onDestroy start and stop the transmitter and handle the ad views.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import ir.library.core.InfraredManager;
import ir.library.core.patterns.PatternAdapter;
import ir.library.core.patterns.PatternConverter;
import ir.library.core.patterns.PatternType;
import ir.library.core.transmit.TransmitInfo;
import ir.library.core.transmit.TransmitterType;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.MainApplication;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.R;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.extra.AppUtils;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.extra.RemoteHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouchListener itself, so a single onTouch switch on the view id serves all six
 * control buttons.
 */
public class RemoteACActivity extends AppCompatActivity implements View.OnTouchListener {
    /**
     * Carrier in hertz, used only by sendRawCode, which means only by the "raw" plus "type" paths.
     * sendIrCode uses its own 38000 for other "raw" sends and otherwise takes the first value of
     * the table entry.
     */
    private final int carrierFrequency = 40000;
    /**
     * Built in onCreate from the detected TransmitterType. Only the non-"raw" branch of sendIrCode
     * uses it, to turn a cycle pattern into a TransmitInfo.
     */
    private PatternAdapter irCycleSender;
    private FirebaseAnalytics analytics;
    /**
     * Code table for the current remote, null until loadRemoteData succeeds. Every button method
     * checks it first and does nothing while it is null. Its "raw", "type" and "json" keys select
     * the code format.
     */
    JSONObject remoteData = null;
    /**
     * Parts of the composite key used by tables that have "json" but not "raw". The order is
     * modeCode, then tempCode, then fanCode, so the constructor defaults give "C26F1".
     */
    String fanCode;
    String modeCode;
    int tempCode;
    /**
     * Toggled only by the power case of onTouch, which flips it before calling powerOff() or
     * powerOn().
     */
    Boolean powerOn = false;
    /**
     * Cycle positions for the mode, fan and swing buttons. In the list-based format they index
     * modeOption, fanOptions and swingOption. In the other formats they count presses from 1 and
     * go back to 0 after the last step.
     */
    private int modeIndex = 0;
    /**
     * Current set point, shared by all formats and starting at 26. powerOn() sets the display to
     * 26 but does not assign this field.
     */
    private int tempIndex = 26;
    private int fanIndex = 0;
    private int swingIndex = 0;
    /**
     * Limits for the list-based format only. loadRemoteData replaces them with "min Temp" and "max
     * Temp", while the other formats clamp to the literals 18 and 30.
     */
    int minTemp = 18;
    int maxTemp = 30;
    /**
     * Filled once by loadRemoteData, and only for "raw" plus "type" tables. Each list holds the
     * option names whose table entry is non-empty, in a fixed order. The names double as the keys
     * passed to remoteData.getString when a button sends.
     */
    ArrayList<String> fanOptions = new ArrayList<>();
    ArrayList<String> swingOption = new ArrayList();
    ArrayList<String> modeOption = new ArrayList();
    private ImageView powerButton;
    private ImageView tempUpButton;
    private ImageView tempDownButton;
    private ImageView modeButton;
    private ImageView speedButton;
    private ImageView swingButton;
    private TextView shortcutButton;
    private TextView headerView;
    private ImageView tempIcon;
    private TextView temperatureView;
    private TextView speedView;
    private LinearLayout offLayout;
    private TextView swingView;
    private TextView modeView;
    private Vibrator vibrator;
    /**
     * Created and set up in onCreate, started in onResume and stopped in onDestroy. Both lifecycle
     * methods check for null because onCreate leaves it unset when it takes a closeApp branch.
     */
    private InfraredManager irTransmitter;
    /**
     * Replaced on every onResume and destroyed in onDestroy.
     */
    private AdView bannerAd;

    /**
     * Sets the composite-key defaults before onCreate runs: Cool mode, 26 degrees and F1. The
     * json-format methods combine these as "C26F1" until a press changes a part.
     */
    public RemoteACActivity() {
        this.tempCode = 26;
        this.fanCode = "F1";
        this.modeCode = "C";
    }

    /**
     * Reloads the interstitial held by MainApplication when isAdLoaded() is false. It detaches the
     * old listener, drops the object, asks MainApplication for a new load and then sets a listener
     * on the field again. This relies on MainApplication.loadInterstitialAd() storing a new object
     * in interstitialAd. A loaded ad is left untouched.
     */
    private void loadInterstitialAd() {
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Both dismiss and error re-enter this method, which starts another load only
                    // when the current object reports that it has no loaded ad.
                    loadInterstitialAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    loadInterstitialAd();
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        }
    }


    /**
     * Routes the header back icon to onBackPressed, so leaving the screen goes through the
     * interstitial check. onCreate later sets another listener on the same R.id.id_back view,
     * which replaces this one; both call onBackPressed.
     */
    private void bindBackButton() {
        ImageView backButton = (ImageView) findViewById(R.id.id_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Adds a home-screen shortcut that reopens this activity for the remote in
     * SaveRemoteActivity.selectedRemote. It passes that remote's index, category, name and file as
     * the "index", "id", "name" and "file" extras. onCreate reads "name" for the header and "file"
     * for the code table.
     */
    private void createShortcut() {

        String myPackage = getApplicationContext().getPackageName();
        // Looks up the drawable named by the remote's image name. getIdentifier returns 0 when no
        // such drawable exists, and that 0 is then used as the icon resource.
        int id = getResources().getIdentifier(SaveRemoteActivity.selectedRemote.getImageName(), "drawable", myPackage);
        // Before Android O the launcher is asked through the INSTALL_SHORTCUT broadcast. From O
        // on, the ShortcutManager pin request is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent onScreenIntent = new Intent(RemoteACActivity.this, RemoteACActivity.class);
            onScreenIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
            onScreenIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
            onScreenIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
            onScreenIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());


            Intent addIntent = new Intent();
            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, onScreenIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, SaveRemoteActivity.selectedRemote.getName());
            // Setting "duplicate" to false asks the launcher not to add a second icon for the same
            // shortcut.
            addIntent.putExtra("duplicate", false);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(RemoteACActivity.this, id));

            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            sendBroadcast(addIntent);

            // The toast appears as soon as the broadcast is sent. sendBroadcast returns no result,
            // so the toast does not confirm that a launcher added the icon.
            Toast.makeText(RemoteACActivity.this, "Shortcut create successfully", Toast.LENGTH_SHORT).show();
        } else {
            Intent onScreenIntent = new Intent(RemoteACActivity.this, RemoteACActivity.class);
            // ShortcutInfo refuses an intent without an action, so this branch sets one. The pre-O
            // branch does not need it.
            onScreenIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);
            onScreenIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getIndex());
            onScreenIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getCategory());
            onScreenIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getName());
            onScreenIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getFileName());

            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            if (shortcutManager.isRequestPinShortcutSupported()) {
                // The remote's name serves as both the shortcut id and its label, so two remotes
                // with the same name share one id.
                ShortcutInfo pinShortcutInfo =
                        new ShortcutInfo.Builder(RemoteACActivity.this, SaveRemoteActivity.selectedRemote.getName()).setIntent(onScreenIntent).setIcon(Icon.createWithResource(RemoteACActivity.this, id)).setShortLabel(SaveRemoteActivity.selectedRemote.getName()).build();

                // With a null callback no result comes back. The launcher shows its own prompt and
                // the user may still decline, so the log line below only records that the request
                // was made.
                shortcutManager.requestPinShortcut(pinShortcutInfo, null);


                System.out.println("added_to_homescreen");
            } else {
                // Launchers that cannot pin produce only a log line; the user sees no message.
                System.out.println("failed_to_add");


            }


        }


    }

    /**
     * Finishes the activity, first showing an interstitial when
     * MainApplication.showInterstitialAd() returns true. In that case the activity stays open and
     * the listener set here finishes it on dismiss or on error. Otherwise it finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (MainApplication.getInstance().showInterstitialAd()) {
            // The listener is attached after showInterstitialAd() has returned, so it only
            // receives callbacks raised after this point.
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Neither the spent ad nor the next one keeps a listener on this closing screen.
                    MainApplication.getInstance().interstitialAd.setAdListener(null);
                    // Asks MainApplication to load the next interstitial before this activity
                    // finishes.
                    MainApplication.getInstance().loadInterstitialAd();
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Without this call an ad error would leave the activity open after the back
                    // press.
                    finish();
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    Log.e("TAG", "--> onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {

                    Log.e("TAG", "--> onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                    Log.e("TAG", "--> onLoggingImpression");
                }
            });

        } else {
            finish();
        }
    }

    /**
     * Loads the table named by the "file" extra through AppUtils.loadRemoteJson. For "raw" plus
     * "type" tables only, it also reads the temperature limits and builds the three option lists.
     * It must run after swingButton is found in onCreate, because it sets that button's
     * visibility. Any exception is printed and ends the method. A missing "min Temp" therefore
     * leaves all lists empty, and a missing option key such as "Fan High" skips every key checked
     * after it.
     */
    private void loadRemoteData(String remoteFile) {
        try {
            remoteData = AppUtils.loadRemoteJson(this, remoteFile);
           if (remoteData != null && remoteData.has("raw")) {
                if (remoteData.has("type")) {
                    minTemp = remoteData.getInt("min Temp");
                    maxTemp = remoteData.getInt("max Temp");
                }
            }

            if (remoteData != null && remoteData.has("raw") && remoteData.has("type")) {

                    // Each option is kept only if its entry is non-empty, and the checking order
                    // fixes the cycle order: fan Auto, Low, Medium, High; swing auto, up, middle,
                    // down; then Cool, Heat, Auto. For example, empty "Fan Auto" and "Fan High"
                    // entries give fanOptions [Fan Low, Fan Medium].
                    if (!remoteData.getString("Fan Auto").equalsIgnoreCase("")) {
                        fanOptions.add("Fan Auto");
                    }

                    if (!remoteData.getString("Fan Low").equalsIgnoreCase("")) {
                        fanOptions.add("Fan Low");
                    }


                    if (!remoteData.getString("Fan Medium").equalsIgnoreCase("")) {
                        fanOptions.add("Fan Medium");
                    }

                    if (!remoteData.getString("Fan High").equalsIgnoreCase("")) {
                        fanOptions.add("Fan High");
                    }

                    if (!remoteData.getString("swing auto").equalsIgnoreCase("")) {
                        swingOption.add("swing auto");
                    }
                    if (!remoteData.getString("swing up").equalsIgnoreCase("")) {
                        swingOption.add("swing up");
                    }
                    if (!remoteData.getString("swing middle").equalsIgnoreCase("")) {
                        swingOption.add("swing middle");
                    }
                    if (!remoteData.getString("swing down").equalsIgnoreCase("")) {
                        swingOption.add("swing down");
                    }


                    if (!remoteData.getString("Cool").equalsIgnoreCase("")) {
                        modeOption.add("Cool");
                    }
                    if (!remoteData.getString("Heat").equalsIgnoreCase("")) {
                        modeOption.add("Heat");
                    }
                    if (!remoteData.getString("Auto").equalsIgnoreCase("")) {
                        modeOption.add("Auto");
                    }

                // The swing button is hidden when none of the four swing entries has a code, so a
                // touch cannot reach the list-based Swing branch with an empty list.
                if (swingOption.size() == 0) {
                    swingButton.setVisibility(View.GONE);
                } else {
                    swingButton.setVisibility(View.VISIBLE);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of these helpers sends one fixed table key through sendByKey. A key that is missing or
     * empty in the current table sends nothing and gives no error.
     */
    public void sendFanMedium() {
        sendByKey("Fan Medium");
    }

    public void sendAuto() {
        sendByKey("Auto");
    }

    public void sendCool() {
        sendByKey("Cool");
    }

    public void sendDry() {
        sendByKey("Dry");
    }

    public void sendFan() {
        sendByKey("Fan");
    }

    public void sendHeat() {
        sendByKey("Heat");
    }

    /**
     * Advances the fan speed and sends the matching code; onTouch calls it only while power is on.
     * The branch is chosen from the table's format keys, tested in the same order as in Mode,
     * Swing and the temperature methods.
     */
    public void Fan(View view) {
        try {
            if (remoteData != null) {
                if (remoteData.has("raw") && remoteData.has("type")) {
                    // In the list-based cycle the index moves one step and wraps to 0 past the
                    // last option. With [Fan Auto, Fan Low, Fan Medium, Fan High] and powerOn()
                    // having set the index to 2, presses give Fan High and then Fan Auto. An empty
                    // list wraps to 0 and get(0) throws; the catch below prints the error and
                    // nothing is sent.
                    fanIndex++;
                    if (fanIndex > fanOptions.size() - 1) {
                        fanIndex = 0;
                    }
                    sendRawCode(remoteData.getString(fanOptions.get(fanIndex)));
                    speedView.setText(fanOptions.get(fanIndex));
                } else {

                    // Tables with "raw" but no "type" have one key per speed. The counter steps
                    // through Low, Medium, High and Auto, then resets to 0 so the next press gives
                    // Low again.
                    if (remoteData.has("raw") && !remoteData.has("type")) {
                        fanIndex++;
                        if (fanIndex == 1) {
                            sendFanLow();
                            speedView.setText("Fan Low");
                        }

                        if (fanIndex == 2) {
                            sendFanMedium();
                            speedView.setText("Fan Medium");
                        }

                        if (fanIndex == 3) {
                            sendFanHigh();
                            speedView.setText("Fan High");
                        }
                        if (fanIndex == 4) {
                            sendFanAuto();
                            speedView.setText("Fan Auto");
                            fanIndex = 0;
                        }
                    } else {
                        // json tables send the composite key, so changing fanCode resends mode and
                        // temperature too. With modeCode "C" and tempCode 24, the second press
                        // sends the entry under "C24F2".
                        if (remoteData.has("json")) {

                            fanIndex++;
                            if (fanIndex == 1) {
                                fanCode = "F1";
                                sendByKey(modeCode + tempCode + fanCode);
                                speedView.setText("Fan Low");
                            }

                            if (fanIndex == 2) {
                                fanCode = "F2";
                                sendByKey(modeCode + tempCode + fanCode);
                                speedView.setText("Fan Medium");
                            }

                            if (fanIndex == 3) {
                                fanCode = "F3";
                                sendByKey(modeCode + tempCode + fanCode);
                                speedView.setText("Fan High");
                            }
                            if (fanIndex == 4) {
                                fanCode = "F4";
                                sendByKey(modeCode + tempCode + fanCode);
                                speedView.setText("Fan Auto");
                                fanIndex = 0;
                            }
                        } else {

                            // Tables with none of the format keys use the same four-step cycle and
                            // key names as the raw branch.
                            fanIndex++;
                            if (fanIndex == 1) {
                                sendFanLow();
                                speedView.setText("Fan Low");
                            }

                            if (fanIndex == 2) {
                                sendFanMedium();
                                speedView.setText("Fan Medium");
                            }

                            if (fanIndex == 3) {
                                sendFanHigh();
                                speedView.setText("Fan High");
                            }
                            if (fanIndex == 4) {
                                sendFanAuto();
                                speedView.setText("Fan Auto");
                                fanIndex = 0;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances the mode and sends its code. powerOn() sets modeIndex to 1 for every format, then
     * to 0 for list-based tables. In every format, therefore, the first press after power on moves
     * to the second step of the cycle, while the display showed Cool.
     */
    public void Mode(View view) {
        try {
            if (remoteData != null) {

                if (remoteData.has("raw") && remoteData.has("type")) {
                    // Uses the same wrap rule as Fan. With modeOption [Cool, Heat, Auto], the
                    // presses after power on give Heat, Auto, Cool. An empty list throws on
                    // get(0), and the catch below handles it.
                    modeIndex++;
                    if (modeIndex > modeOption.size() - 1) {
                        modeIndex = 0;
                    }

                    sendRawCode(remoteData.getString(modeOption.get(modeIndex)));
                    modeView.setText(modeOption.get(modeIndex));
                } else {
                    // Reached only when "type" is absent, because "raw" with "type" was handled
                    // above. The cycle is Cool, Heat, Auto.
                    if (remoteData.has("raw")) {

                        modeIndex++;
                        if (modeIndex == 1) {
                            sendCool();
                            modeView.setText("Cool");
                        }

                        if (modeIndex == 2) {
                            sendHeat();
                            modeView.setText("Heat");
                        }
                        if (modeIndex == 3) {
                            sendAuto();
                            modeView.setText("Auto");
                            modeIndex = 0;
                        }
                    } else if (remoteData.has("json")) {

                        // json tables know two modes. modeCode switches between "C" and "H" and
                        // the composite key is resent, giving "H26F1" with the constructor
                        // defaults. The reset after Heat keeps the counter between 0 and 2.
                        modeIndex++;
                        if (modeIndex == 1) {
                            modeCode = "C";
                            sendByKey(modeCode + tempCode + fanCode);
                            modeView.setText("Cool");
                        }


                        if (modeIndex == 2) {
                            modeCode = "H";
                            sendByKey(modeCode + tempCode + fanCode);
                            modeView.setText("Heat");
                            modeIndex = 0;
                        }
                    } else {
                        // Tables without format keys cycle through five named modes: Cool, Dry,
                        // Fan, Heat, Auto.
                        modeIndex++;
                        if (modeIndex == 1) {
                            sendCool();
                            modeView.setText("Cool");
                        }

                        if (modeIndex == 2) {
                            sendDry();
                            modeView.setText("Dry");
                        }

                        if (modeIndex == 3) {
                            sendFan();
                            modeView.setText("Fan");
                        }
                        if (modeIndex == 4) {
                            sendHeat();
                            modeView.setText("Heat");
                        }
                        if (modeIndex == 5) {
                            sendAuto();
                            modeView.setText("Auto");
                            modeIndex = 0;
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps the swing setting. Unlike Fan and Mode it updates no text view, and swingView stays
     * hidden after powerOn(). The list-based branch only logs the chosen option.
     */
    public void Swing(View view) {
        try {
            if (remoteData != null) {
                if (remoteData.has("raw") && remoteData.has("type")) {
                    // With swingOption [swing auto, swing up] and powerOn() having set the index
                    // to 0, presses alternate between swing up and swing auto.
                    swingIndex++;
                    if (swingIndex > swingOption.size() - 1) {
                        swingIndex = 0;
                    }
                    sendRawCode(remoteData.getString(swingOption.get(swingIndex)));
                    Log.e("swing Opt", "opt==>" + swingOption.get(swingIndex));
                } else {

                    if (remoteData.has("raw") && !remoteData.has("type")) {

                        // Raw tables without "type" alternate the "Swing Off" and "Swing On" keys,
                        // starting with Off on the first step from 0.
                        swingIndex++;
                        if (swingIndex == 1) {
                            sendByKey("Swing Off");
                        }
                        if (swingIndex == 2) {
                            sendByKey("Swing On");
                            swingIndex = 0;
                        }
                    } else {
                        // This branch serves both json tables and tables with no format keys,
                        // alternating between "Swing 1" and "Swing 2".
                        swingIndex++;
                        if (swingIndex == 1) {
                            sendByKey("Swing 1");


                        }
                        if (swingIndex == 2) {
                            sendByKey("Swing 2");
                            swingIndex = 0;
                        }
                    }

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lowers the set point by one and sends the code for it; onTouch calls it only while power is
     * on. Each branch keeps tempIndex within its limit and shows the number in temperatureView.
     * The list-based branch uses minTemp as the limit and the others use 18.
     */
    public void TempDown(View view) {
        try {
            if (remoteData != null) {
                if (remoteData.has("raw") && remoteData.has("type")) {
                    // The clamp comes after the decrement, so a press at the limit sends the
                    // limit's code again. With minTemp 18 and tempIndex 18, the index goes to 17,
                    // is set back to 18, and "Temp 18" is sent once more. A table without that
                    // "Temp N" key throws JSONException, which the catch below handles.
                    tempIndex--;
                    if (tempIndex <= minTemp) {
                        tempIndex = minTemp;
                    }
                    sendRawCode(remoteData.getString("Temp " + tempIndex));
                    temperatureView.setText("" + tempIndex);
                } else {
                    if (remoteData.has("raw") && !remoteData.has("type")) {
                        // This format uses a relative key, so "Temp Down" goes out before the
                        // limit check. It is sent even at 18, where the display stays at 18.
                        sendByKey("Temp Down");
                        tempIndex--;
                        if (tempIndex <= 17) {
                            tempIndex = 18;
                        }

                        // This chain of checks shows the index as text only for values 18 to 30;
                        // an index outside that range would leave the old text in place.
                        if (tempIndex == 18) {
                            temperatureView.setText("18");
                        }
                        if (tempIndex == 19) {
                            temperatureView.setText("19");
                        }

                        if (tempIndex == 20) {
                            temperatureView.setText("20");
                        }
                        if (tempIndex == 21) {
                            temperatureView.setText("21");
                        }
                        if (tempIndex == 22) {
                            temperatureView.setText("22");
                        }
                        if (tempIndex == 23) {
                            temperatureView.setText("23");
                        }
                        if (tempIndex == 24) {
                            temperatureView.setText("24");
                        }
                        if (tempIndex == 25) {
                            temperatureView.setText("25");
                        }
                        if (tempIndex == 26) {
                            temperatureView.setText("26");
                        }
                        if (tempIndex == 27) {
                            temperatureView.setText("27");
                        }
                        if (tempIndex == 28) {
                            temperatureView.setText("28");
                        }
                        if (tempIndex == 29) {
                            temperatureView.setText("29");
                        }
                        if (tempIndex == 30) {
                            temperatureView.setText("30");
                        }
                    } else if (remoteData.has("json")) {

                        // json tables send one absolute code per degree. tempCode takes the new
                        // index and the composite key is resent, so going from 26 to 25 with mode
                        // "C" and fan "F1" sends "C25F1".
                        tempIndex--;
                        if (tempIndex <= 17) {
                            tempIndex = 18;
                        }

                        if (tempIndex == 18) {

                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("18");
                        }
                        if (tempIndex == 19) {
                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("19");

                        }
                        if (tempIndex == 20) {
                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("20");
                        }
                        if (tempIndex == 21) {
                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("21");
                        }
                        if (tempIndex == 22) {
                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("22");

                        }
                        if (tempIndex == 23) {
                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("23");

                        }
                        if (tempIndex == 24) {
                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("24");
                        }
                        if (tempIndex == 25) {
                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("25");

                        }
                        if (tempIndex == 26) {
                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("26");
                        }
                        if (tempIndex == 27) {
                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("27");

                        }
                        if (tempIndex == 28) {
                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("28");

                        }
                        if (tempIndex == 29) {
                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("29");

                        }
                        if (tempIndex == 30) {
                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("30");

                        }
                    } else {
                        // Tables with no format keys have absolute keys for cooling only, "Cool
                        // Temp 18" to "Cool Temp 30", whatever mode the display shows.
                        tempIndex--;
                        if (tempIndex <= 17) {
                            tempIndex = 18;
                        }

                        if (tempIndex == 18) {
                            sendByKey("Cool Temp 18");
                            temperatureView.setText("18");
                        }
                        if (tempIndex == 19) {
                            sendByKey("Cool Temp 19");
                            temperatureView.setText("19");

                        }
                        if (tempIndex == 20) {
                            sendByKey("Cool Temp 20");
                            temperatureView.setText("20");
                        }
                        if (tempIndex == 21) {
                            sendByKey("Cool Temp 21");
                            temperatureView.setText("21");
                        }
                        if (tempIndex == 22) {
                            sendByKey("Cool Temp 22");
                            temperatureView.setText("22");

                        }
                        if (tempIndex == 23) {
                            sendByKey("Cool Temp 23");
                            temperatureView.setText("23");

                        }
                        if (tempIndex == 24) {
                            sendByKey("Cool Temp 24");
                            temperatureView.setText("24");
                        }
                        if (tempIndex == 25) {
                            sendByKey("Cool Temp 25");
                            temperatureView.setText("25");

                        }
                        if (tempIndex == 26) {
                            sendByKey("Cool Temp 26");
                            temperatureView.setText("26");
                        }
                        if (tempIndex == 27) {
                            sendByKey("Cool Temp 27");
                            temperatureView.setText("27");

                        }
                        if (tempIndex == 28) {
                            sendByKey("Cool Temp 28");
                            temperatureView.setText("28");

                        }
                        if (tempIndex == 29) {
                            sendByKey("Cool Temp 29");
                            temperatureView.setText("29");

                        }
                        if (tempIndex == 30) {
                            sendByKey("Cool Temp 30");
                            temperatureView.setText("30");

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises the set point by one and sends its code, mirroring TempDown with maxTemp or 30 as the
     * upper limit. Only JSONException is caught here, while the other button methods catch every
     * Exception.
     */
    public void TempUp(View view) {
        try {
            if (remoteData != null) {
                if (remoteData.has("raw") && remoteData.has("type")) {
                    // With maxTemp 30 and tempIndex 30, the index goes to 31, the check sets it
                    // back to 30, and "Temp 30" is sent again.
                    tempIndex++;
                    if (tempIndex >= maxTemp + 1) {
                        tempIndex = maxTemp;
                    }
                    sendRawCode(remoteData.getString("Temp " + tempIndex));
                    temperatureView.setText("" + tempIndex);
                } else {
                    if (remoteData.has("raw") && !remoteData.has("type")) {
                        // "Temp Up" is sent before the index moves. The clamp to 30 comes after
                        // the display checks, so at 30 the index passes through 31, nothing new is
                        // shown, and it returns to 30.
                        sendByKey("Temp Up");
                        tempIndex++;
                        if (tempIndex == 18) {
                            temperatureView.setText("18");
                        }

                        if (tempIndex == 19) {
                            temperatureView.setText("19");
                        }

                        if (tempIndex == 20) {
                            temperatureView.setText("20");
                        }
                        if (tempIndex == 21) {
                            temperatureView.setText("21");
                        }


                        if (tempIndex == 22) {
                            temperatureView.setText("22");
                        }


                        if (tempIndex == 23) {
                            temperatureView.setText("23");
                        }


                        if (tempIndex == 24) {
                            temperatureView.setText("24");
                        }
                        if (tempIndex == 25) {
                            temperatureView.setText("25");
                        }
                        if (tempIndex == 26) {
                            temperatureView.setText("26");
                        }
                        if (tempIndex == 27) {
                            temperatureView.setText("27");
                        }
                        if (tempIndex == 28) {
                            temperatureView.setText("28");
                        }
                        if (tempIndex == 29) {
                            temperatureView.setText("29");
                        }
                        if (tempIndex == 30) {
                            temperatureView.setText("30");
                        }
                        if (tempIndex >= 31) {
                            tempIndex = 30;
                        }
                    } else if (remoteData.has("json")) {
                        // As in TempDown, tempCode follows the index and the composite key is
                        // resent. At 30 the index reaches 31 and matches no branch, so nothing is
                        // sent, and the check at the end returns it to 30.
                        tempIndex++;
                        if (tempIndex == 18) {

                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("18");

                        }

                        if (tempIndex == 19) {

                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("19");

                        }

                        if (tempIndex == 20) {

                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("20");

                        }
                        if (tempIndex == 21) {

                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("21");

                        }


                        if (tempIndex == 22) {

                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("22");

                        }


                        if (tempIndex == 23) {

                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("23");

                        }


                        if (tempIndex == 24) {

                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("24");

                        }
                        if (tempIndex == 25) {

                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("25");

                        }
                        if (tempIndex == 26) {

                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("26");

                        }
                        if (tempIndex == 27) {

                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("27");

                        }
                        if (tempIndex == 28) {

                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("28");
                        }
                        if (tempIndex == 29) {

                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("29");

                        }
                        if (tempIndex == 30) {

                            tempCode = tempIndex;
                            sendByKey(modeCode + tempCode + fanCode);
                            temperatureView.setText("30");
                        }
                        if (tempIndex >= 31) {
                            tempIndex = 30;
                        }
                    } else {
                        // Uses the same absolute "Cool Temp N" keys as TempDown. A press at 30
                        // sends nothing and leaves the index at 30.
                        tempIndex++;
                        if (tempIndex == 18) {
                            sendByKey("Cool Temp 18");
                            temperatureView.setText("18");

                        }

                        if (tempIndex == 19) {
                            sendByKey("Cool Temp 19");
                            temperatureView.setText("19");

                        }

                        if (tempIndex == 20) {
                            sendByKey("Cool Temp 20");
                            temperatureView.setText("20");

                        }
                        if (tempIndex == 21) {
                            sendByKey("Cool Temp 21");
                            temperatureView.setText("21");

                        }


                        if (tempIndex == 22) {
                            sendByKey("Cool Temp 22");
                            temperatureView.setText("22");

                        }


                        if (tempIndex == 23) {
                            sendByKey("Cool Temp 23");
                            temperatureView.setText("23");

                        }


                        if (tempIndex == 24) {
                            sendByKey("Cool Temp 24");
                            temperatureView.setText("24");
                        }
                        if (tempIndex == 25) {
                            sendByKey("Cool Temp 25");
                            temperatureView.setText("25");

                        }
                        if (tempIndex == 26) {
                            sendByKey("Cool Temp 26");
                            temperatureView.setText("26");
                        }
                        if (tempIndex == 27) {
                            sendByKey("Cool Temp 27");
                            temperatureView.setText("27");

                        }
                        if (tempIndex == 28) {
                            sendByKey("Cool Temp 28");
                            temperatureView.setText("28");

                        }
                        if (tempIndex == 29) {
                            sendByKey("Cool Temp 29");
                            temperatureView.setText("29");

                        }
                        if (tempIndex == 30) {
                            sendByKey("Cool Temp 30");
                            temperatureView.setText("30");

                        }
                        if (tempIndex >= 31) {
                            tempIndex = 30;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Central sender for named keys. It sends only when the table is loaded, has the key and the
     * key's value is non-empty; it then vibrates for 100 ms and passes the value to sendIrCode. A
     * missing or empty key gives no vibration here, although the button press has already vibrated
     * in onTouch.
     */
    public void sendByKey(String key) {
        try {
            if (remoteData != null) {
                if (remoteData.has(key)) {
                    if (!remoteData.getString(key).equalsIgnoreCase("")) {
                        vibrator.vibrate(100);
                        sendIrCode(remoteData.getString(key));
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a stored code and passes it to irTransmitter. Files with "raw" hold comma-separated
     * decimal integers. Other files hold a frequency followed by the pattern. A code in that
     * format may instead start with "0000 ", and AppUtils.convertProntoCode turns it into the
     * comma list first.
     */
    public void sendIrCode(String code) {
        // Raw tables use a fixed 38000 Hz carrier and bypass irCycleSender, handing the integer
        // list straight to TransmitInfo.
        if (remoteData.has("raw")) {
            try {
                // Spaces and double quotes are removed before splitting, so a stored value such as
                // "9000, 4500, 560" becomes the pattern [9000, 4500, 560]. Any other non-digit
                // text makes parseInt throw, and the catch prints it without sending.
                code = code.replace(" ", "");
                code = code.replace("\"", "");
                String[] values = code.split(",");
                int[] irPattern = new int[values.length];
                for (int i = 0; i < values.length; i++) {
                    irPattern[i] = Integer.parseInt(values[i]);
                }

                TransmitInfo irSignal = new TransmitInfo(38000, irPattern);
                irTransmitter.transmit(irSignal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (code.startsWith("0000 ")) {
                    code = AppUtils.convertProntoCode(code);

                }

                // The first value is passed separately from the rest of the pattern
                String[] values = code.split(",");
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < values.length; i++) {
                    if (i != 0) {
                        list.add(values[i]);
                    }
                }
                // Example: "38000,10,20,30" gives frequency 38000 and pattern [10, 20, 30]. This
                // path strips no spaces, so "38000, 10" fails in parseInt and the exception is
                // swallowed. An empty code also fails there.
                int frequency = Integer.parseInt(values[0]);
                values = list.toArray(new String[list.size()]);
                int[] irPattern = new int[values.length];
                for (int i = 0; i < values.length; i++) {
                    irPattern[i] = Integer.parseInt(values[i]);
                }


                // The pattern is tagged as PatternType.Cycles with the table's frequency.
                // irCycleSender, built for the detected transmitter type, then produces the
                // TransmitInfo that irTransmitter sends.
                PatternConverter irCycle = new PatternConverter(PatternType.Cycles, frequency, irPattern);
                TransmitInfo irSignal = irCycleSender.createTransmitInfo(irCycle);
                irTransmitter.transmit(irSignal);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a comma list of integers at carrierFrequency, 40000 Hz, and serves the list-based
     * branches of the button methods. It vibrates before parsing, so a value that fails parseInt
     * still vibrates but transmits nothing, and the error is printed and logged. Unlike
     * sendIrCode, it removes spaces but not quotes.
     */
    public void sendRawCode(String code) {

        try {
            vibrator.vibrate(100);

            String[] values = code.replace(" ", "").split(",");
            int[] irPattern = new int[values.length];
            for (int i = 0; i < values.length; i++) {

                irPattern[i] = Integer.parseInt(values[i]);
            }

            // In a list-based table this is the carrier for option and temperature codes, while
            // "Power On" and "Power Off" go through sendByKey and sendIrCode at 38000.
            TransmitInfo irSignal = new TransmitInfo(carrierFrequency, irPattern);
            irTransmitter.transmit(irSignal);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", String.valueOf(e.getMessage()));
        }
    }


    /**
     * Builds the screen only after both AppUtils checks pass. Otherwise it calls AppUtils.closeApp
     * and leaves the views, irTransmitter and the code table unset. Views are found before
     * loadRemoteData touches swingButton. The transmitter and irCycleSender exist before the touch
     * listeners are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // When restricted, the two native strings are joined with "///" into
        // Splash_screen.nativeData before closeApp runs.
        if (AppUtils.isDeviceRestricted()) {
            Splash_screen.nativeData = "";
            Splash_screen.nativeData = unimplementedStringFromJNI();
            Splash_screen.nativeData = Splash_screen.nativeData + "///" + unimplementData();
        }


        // Install verification is checked first. Device restriction is checked again after it, so
        // a restricted device reaches closeApp even when verification passes.
        if (!AppUtils.isInstallVerified(this)) {
            AppUtils.closeApp(this);
        } else if (AppUtils.isDeviceRestricted()) {
            AppUtils.closeApp(this);
        } else {
            setContentView(R.layout.activity_acremote);
            TextView txt_notworking = (TextView) findViewById(R.id.txt_notworking);
            // Both this text and the more icon below start the same other activity.
            txt_notworking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(RemoteACActivity.this, AddTicketActivity.class));
                }
            });

            analytics = FirebaseAnalytics.getInstance(this);

            headerView = (TextView) findViewById(R.id.id_header);
            tempIcon = (ImageView) findViewById(R.id.img_temp_icon);
            // The temperature icon stays hidden until powerOn() shows it.
            tempIcon.setVisibility(View.GONE);
            // The header shows the "name" extra; if the extra is missing, the header is left
            // empty.
            headerView.setText(getIntent().getStringExtra("name"));
            temperatureView = (TextView) findViewById(R.id.id_tempture);
            speedView = (TextView) findViewById(R.id.id_speed_view);
            offLayout = (LinearLayout) findViewById(R.id.layout_off);
            swingView = (TextView) findViewById(R.id.id_swing_view);
            modeView = (TextView) findViewById(R.id.id_mode_view);

            powerButton = (ImageView) findViewById(R.id.id_power);
            tempUpButton = (ImageView) findViewById(R.id.id_tempture_up);
            tempDownButton = (ImageView) findViewById(R.id.id_tempture_down);
            shortcutButton = (TextView) findViewById(R.id.switch_button);
            modeButton = (ImageView) findViewById(R.id.id_mode);
            speedButton = (ImageView) findViewById(R.id.id_speed);
            swingButton = (ImageView) findViewById(R.id.id_swing);
            new RemoteHelper(this);
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // InfraredManager is built on the Application context rather than on the activity.
            irTransmitter = new InfraredManager(getApplication());
            // The value returned by irTransmitter.detect() is passed back into it and is also used to
            // build irCycleSender. irCycleSender must therefore be created after this call.
            TransmitterType transmitterType = irTransmitter.detect();

            irTransmitter.createTransmitter(transmitterType);
            bindBackButton();

            irCycleSender = new PatternAdapter(transmitterType);


            // Builds the analytics event from intent extras. For example, Company "X", filename
            // "y" and index 3 give CONTENT_TYPE "X==y" and a "Company" value of "X___y==>3". A
            // missing string extra appears as "null" through concatenation, and a missing index
            // appears as 0.
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, getIntent().getStringExtra("Company") + "==" + getIntent().getStringExtra("filename"));
            params.putString("Company", getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("filename") + "==>" + getIntent().getIntExtra("index", 0));
            analytics.logEvent("ACRemote_AC_Remote_Data", params);
            Log.e("AC_Remote_Data", "params_for_tvremote" + params);
            // The table is loaded only after swingButton is found above, because loadRemoteData
            // may change its visibility. The file name comes from the "file" extra, not from
            // "filename".
            loadRemoteData(getIntent().getStringExtra("file"));


            // Loads the display font from assets and sets the powered-off look that powerOff()
            // also produces: "Off", with the mode, swing and speed views and the extra layout
            // hidden.
            Typeface myFont = Typeface.createFromAsset(getAssets(), "font_ac.ttf");
            temperatureView.setText("Off");
            temperatureView.setTypeface(myFont);
            offLayout.setVisibility(View.GONE);
            modeView.setVisibility(View.GONE);
            swingView.setVisibility(View.GONE);
            speedView.setVisibility(View.GONE);


            // All six buttons share this activity's onTouch, so they need no click listeners.
            powerButton.setOnTouchListener(this);
            tempUpButton.setOnTouchListener(this);
            tempDownButton.setOnTouchListener(this);
            modeButton.setOnTouchListener(this);
            speedButton.setOnTouchListener(this);
            swingButton.setOnTouchListener(this);

            ImageView backIcon = (ImageView) findViewById(R.id.id_back);
            ImageView moreIcon = (ImageView) findViewById(R.id.id_more);


            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(RemoteACActivity.this,AddTicketActivity.class);
                    startActivity(intent);
                }
            });

            // The static flag is cleared as soon as it is read, so the shortcut button replaces
            // the more icon only on the one screen opened after the flag was set.
            if (AppUtils.showShortcutButton) {
                AppUtils.showShortcutButton = false;
                moreIcon.setVisibility(View.GONE);
                shortcutButton.setVisibility(View.VISIBLE);
            }

            // The shortcut is created only after the user confirms in a dialog; choosing No just
            // closes the dialog.
            shortcutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RemoteACActivity.this);
                    builder.setTitle("Shortcut");
                    builder.setMessage("Are you sure want to create shortcut ?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                           createShortcut();
                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });
        }
    }


    /**
     * Frees the banner and stops the transmitter started in onResume. Both are checked for null
     * because onCreate may have closed the app before creating them.
     */
    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
        if (irTransmitter != null) {
            irTransmitter.stop();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Recreates the banner on every resume and starts the transmitter again; onDestroy holds the
     * matching stop, and onPause does not stop it.
     */
    @Override
    protected void onResume() {
        super.onResume();


        // The banner of the previous resume is destroyed and taken out of the placeholder first.
        if (bannerAd != null) {
            bannerAd.destroy();
            ((FrameLayout) findViewById(R.id.fl_adplaceholder)).removeView(bannerAd);
        }
        // Add the ad view to your activity layout
        bannerAd = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        adContainer.addView(bannerAd);
        // Request an ad
        bannerAd.loadAd();
        // Starts an interstitial load when MainApplication reports that none is ready, so that one
        // may be available when onBackPressed runs.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        if (irTransmitter != null) {
            irTransmitter.start();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Acts on ACTION_DOWN only and returns true for every event, so each view consumes its whole
     * gesture and a press fires once, at touch-down. Every button vibrates for 100 ms even with
     * power off. The action itself runs only while powerOn is true, except for the power button,
     * which toggles it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.id_tempture_up:
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return true;
                }
                vibrator.vibrate(100);
                if (powerOn) {
                    TempUp(v);
                }
                return true;
            case R.id.id_tempture_down:
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return true;
                }
                vibrator.vibrate(100);
                if (powerOn) {
                    TempDown(v);
                }
                return true;
            case R.id.id_power:
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return true;
                }
                vibrator.vibrate(100);
                // The flag is flipped before powerOff() or powerOn() runs, so the field and the
                // method of the same name stay in step even if the send inside fails.
                if (powerOn) {
                    powerOn = false;
                    powerOff();
                } else {
                    powerOn = true;
                    powerOn();
                }
                return true;
            case R.id.id_mode:
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return true;
                }
                vibrator.vibrate(100);
                if (powerOn) {
                    Mode(v);
                }
                return true;
            case R.id.id_speed:
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return true;
                }
                vibrator.vibrate(100);
                if (powerOn) {
                    Fan(v);
                }
                return true;
            case R.id.id_swing:
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return true;
                }
                vibrator.vibrate(100);
                if (powerOn) {
                    Swing(v);
                }
                return true;
        }
        // Touches on any other view are consumed as well.
        return true;
    }

    /**
     * Native methods used only in onCreate on a restricted device, where their results are joined
     * into Splash_screen.nativeData.
     */
    public native String unimplementData();

    public native String unimplementedStringFromJNI();

    /**
     * Sends "Power Off" through sendByKey and restores the off display. tempIndex, the cycle
     * indexes and the composite parts keep their values for the next power on.
     */
    public void powerOff() {
        sendByKey("Power Off");
        modeView.setVisibility(View.GONE);
        swingView.setVisibility(View.GONE);
        speedView.setVisibility(View.GONE);
        offLayout.setVisibility(View.GONE);
        tempIcon.setVisibility(View.GONE);
        temperatureView.setText("Off");
    }

    /**
     * Sends "Power On" and resets the display to Cool, Fan Medium and 26. For list-based tables it
     * also repositions the fan, swing and mode indexes from the option lists.
     */
    public void powerOn() {
        sendByKey("Power On");
        modeView.setText("Cool");
        // In the counting formats 1 stands for Cool; the list-based block below sets it to 0
        // instead.
        modeIndex = 1;

        speedView.setText("Fan Medium");
        temperatureView.setText("26");
        modeView.setVisibility(View.VISIBLE);
        tempIcon.setVisibility(View.VISIBLE);
        swingView.setVisibility(View.GONE);
        speedView.setVisibility(View.VISIBLE);
        offLayout.setVisibility(View.VISIBLE);

        if (remoteData != null) {
            if (remoteData.has("raw") && remoteData.has("type")) {
                if (fanOptions.size() != 0) {
                    // Moves fanIndex to the position of Fan Medium when that option is listed;
                    // otherwise fanIndex keeps its old value. For example, [Fan Low, Fan Medium,
                    // Fan High] gives 1.
                    for (int i = 0; i < fanOptions.size(); i++) {
                        if (fanOptions.get(i).equalsIgnoreCase("Fan Medium")) {
                            fanIndex = i;
                            break;
                        }
                    }
                }

                // The flag ends true when the list is empty or holds "swing auto"; loadRemoteData
                // adds that name first, so it then sits at 0. For example, [swing up, swing down]
                // gives swingIndex 1, so the first press wraps to 0, which is swing up.
                Boolean isThereSwingAutoOption = true;
                if (swingOption.size() != 0) {
                    for (int i = 0; i < swingOption.size(); i++) {
                        isThereSwingAutoOption = false;
                        if (swingOption.get(i).equalsIgnoreCase("swing auto")) {
                            isThereSwingAutoOption = true;
                            break;
                        }
                    }
                }
                if (isThereSwingAutoOption) {
                    swingIndex = 0;
                } else {
                    swingIndex = 1;
                }
                modeIndex = 0;
            }
        }
    }

    /**
     * Like the helpers near the top, this sends one fixed key through sendByKey. Fan calls these
     * helpers for the Auto, High and Low steps in its non-list branches.
     */
    public void sendFanAuto() {
        sendByKey("Fan Auto");

    }

    public void sendFanHigh() {
        sendByKey("Fan High");

    }

    public void sendFanLow() {
        sendByKey("Fan Low");
    }
}
