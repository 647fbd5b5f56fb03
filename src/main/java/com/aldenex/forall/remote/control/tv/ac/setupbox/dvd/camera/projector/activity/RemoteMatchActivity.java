/*
 * Lets the user try each candidate remote code from a brand's code file in turn, then asks whether
 * the device responded. setupRemote reads the intent extras "id", "name", "type" and "filename",
 * loads the first entry through loadRemoteData, and wires the touch, arrow and dialog listeners.
 * These listeners share currentIndex (the 1-based number shown to the user), deviceIndex (the
 * 0-based entry last sent), remoteCount and dialogShowing. A test press loads entry currentIndex-1
 * and sends it through sendRawSignal, sendSequence or sendPowerCode, each of which transmits
 * through irManager. Answering yes opens RemotePairedActivity with that index, while answering no
 * after the last entry starts again from the first. The ad code drives an animated button for
 * interstitials, adds a banner on each resume, and may show an interstitial before the screen
 * closes.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import irlib.encode.protocol.command.IrCode;
import ir.library.core.InfraredManager;
import ir.library.core.patterns.PatternConverter;
import ir.library.core.patterns.PatternAdapter;
import ir.library.core.patterns.PatternType;
import ir.library.core.transmit.TransmitterType;
import ir.library.core.transmit.TransmitInfo;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.MainApplication;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.R;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.extra.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RemoteMatchActivity extends AppCompatActivity {

    /**
     * Shows "Test <type> Remote (NN/MM)". Each setText on it runs the TextWatcher added in
     * setupRemote, which enables or disables the arrows to match currentIndex.
     */
    TextView testButton;
    LinearLayout testPowerLayout;
    LinearLayout dialogLayout;
    /**
     * Played when the yes/no dialog appears. slideDownAnim is played when it is hidden again.
     */
    Animation slideUpAnim;
    Animation slideDownAnim;
    TextView dialogText;
    TextView yesButton;
    TextView noButton;
    TextView headerText;
    ImageView leftArrow;
    ImageView rightArrow;
    ImageView remoteIcon;
    TextView remoteIconLabel;
    /**
     * Built in setupRemote for the detected transmitter type. sendSequence and sendPowerCode use
     * it to turn cycle patterns into a TransmitInfo.
     */
    PatternAdapter irSender;
    /**
     * Holds the entry most recently read by loadRemoteData. The send code reads the keys "raw",
     * "Power Off", "type", "power" and "freq" from it, depending on the device type.
     */
    JSONObject currentCode;
    /**
     * Zero-based index of the entry sent by the last test press. It goes to RemotePairedActivity
     * when the user answers yes.
     */
    int deviceIndex;
    /**
     * Length of the code array from the last successful loadRemoteData. It stays 0 if the first
     * load throws before it is set.
     */
    int remoteCount;
    /**
     * Set to this activity in setupRemote, so it refers to the most recently set-up screen.
     */
    public static RemoteMatchActivity instance;
    /**
     * Last IrCode produced by sendPowerCode.
     */
    IrCode irResult;
    /**
     * One-based number of the remote shown on testButton. The arrows keep it between 1 and
     * remoteCount, and a test press on any entry but the last moves it one ahead.
     */
    int currentIndex = 1;
    /**
     * While true, test touches and arrow clicks are ignored. It is set when the dialog slides up
     * and cleared by the yes and no buttons.
     */
    boolean dialogShowing = false;
    private InfraredManager irManager;
    /**
     * Carrier in hertz, used only by sendRawSignal.
     */
    private int carrierFrequency = 40000;
    /**
     * Text such as "Sony Remote 03", rebuilt with the label. It is used in the dialog question, so
     * the dialog names the remote that was just sent.
     */
    String remoteName;
    ImageView moreAppView;
    Vibrator vibrator;
    ImageView blastIcon;
    /**
     * Boxed value that stays null until the more-app button is first clicked.
     */
    Boolean adShowing;
    /**
     * Display label derived from the "id" extra. It is passed on as the "type" extra when the user
     * answers yes.
     */
    String typeLabel;


    /**
     * Both strings start empty, so label text built before setupRemote assigns them never contains
     * "null". An unmatched "id" leaves typeLabel empty.
     */
    public RemoteMatchActivity() {
        this.remoteName = "";
        this.typeLabel = "";
    }

    /**
     * Reads the code array for file_name and the "id" extra, takes the element at index, and
     * inside it the object whose key is device_id as text. For example, index 2 and device_id 2
     * read array[2].getJSONObject("2"). Any exception is only printed, which leaves currentCode
     * and remoteCount as they were.
     */
    private void loadRemoteData(String file_name, int index, int device_id) {
        try {

            currentCode = AppUtils.loadRemoteCodes(this, file_name, getIntent().getStringExtra("id")).getJSONObject(index).getJSONObject(String.valueOf(device_id));
            // The file is loaded a second time only to take the array length.
            remoteCount = AppUtils.loadRemoteCodes(this, file_name, getIntent().getStringExtra("id")).length();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stop here when the app may not run
        if (!AppUtils.isInstallVerified(this)) {
            AppUtils.closeApp(this);
        } else if (AppUtils.isDeviceRestricted()) {
            AppUtils.closeApp(this);
        } else {
            // The layout must be set before any findViewById in the three setup calls.
            setContentView(R.layout.activity_remote_match);

            FirebaseAnalytics.getInstance(this);
            // Runs before initViews and setupRemote. setupRemote later overwrites id_header with
            // the name and label, replacing the "Select …" text set here.
            initHeaderAndAds();
            initViews();
            setupRemote();
        }

    }

    /**
     * Caches the views that setupRemote's listeners use, so it must run before setupRemote.
     */
    private void initViews() {
        testButton = (TextView) findViewById(R.id.testbutton);
        remoteIcon = (ImageView) findViewById(R.id.id_remote_icon);
        remoteIconLabel = (TextView) findViewById(R.id.id_remote_icon_lable);
        headerText = (TextView) findViewById(R.id.id_header);
        dialogText = (TextView) findViewById(R.id.txt_dialog);
        testPowerLayout = (LinearLayout) findViewById(R.id.id_test_power);
        yesButton = (TextView)findViewById(R.id.layout_dailog_yes);
        noButton = (TextView)findViewById(R.id.layout_dailog_no);
        dialogLayout = (LinearLayout)findViewById(R.id.layout_dailog);
        // The dialog starts hidden. Only a test press shows it.
        dialogLayout.setVisibility(View.GONE);
        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.app_bottom_up);
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.app_bottom_down);
        leftArrow = (ImageView) findViewById(R.id.id_leftArrow);
        rightArrow = (ImageView) findViewById(R.id.id_rightArrow);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

    }

    /**
     * Sets the icon and labels from the extras, loads entry 0, creates the IR transmitter, and
     * attaches every listener. It reads the "id" extra without a null check, so a missing "id"
     * throws here.
     */
    private void setupRemote() {
        int iconId = 0;
        String tempType = getIntent().getStringExtra("id");

        // Matching ignores case. An "id" outside this list leaves iconId at 0 and typeLabel empty.
        if (tempType.equalsIgnoreCase("tv")) {
            iconId = getResources().getIdentifier("ic_tv", "drawable", getApplicationContext().getPackageName());
            typeLabel = "Tv";
        } else if (tempType.equalsIgnoreCase("stb")) {
            iconId = getResources().getIdentifier("ic_set_top_box", "drawable", getApplicationContext().getPackageName());
            typeLabel = "STB";
        } else if (tempType.equalsIgnoreCase("ac")) {
            iconId = getResources().getIdentifier("ic_ac", "drawable", getApplicationContext().getPackageName());
            typeLabel = "AC";
        } else if (tempType.equalsIgnoreCase("camera")) {
            iconId = getResources().getIdentifier("ic_camera", "drawable", getApplicationContext().getPackageName());
            typeLabel = "Camera";
        } else if (tempType.equalsIgnoreCase("av")) {
            iconId = getResources().getIdentifier("ic_speaker", "drawable", getApplicationContext().getPackageName());
            typeLabel = "AV Receiver";
        } else if (tempType.equalsIgnoreCase("project")) {
            iconId = getResources().getIdentifier("ic_projector", "drawable", getApplicationContext().getPackageName());
            typeLabel = "Projector";
        } else if (tempType.equalsIgnoreCase("dvd")) {
            // The drawable name is used exactly as written here.
            iconId = getResources().getIdentifier("iv_dvd", "drawable", getApplicationContext().getPackageName());
            typeLabel = "DVD";
        } else if (tempType.equalsIgnoreCase("fan")) {
            iconId = getResources().getIdentifier("ic_fan", "drawable", getApplicationContext().getPackageName());
            typeLabel = "Fan";
        } else if (tempType.equalsIgnoreCase("wifidevice")) {
            iconId = getResources().getIdentifier("ic_wifi", "drawable", getApplicationContext().getPackageName());
            typeLabel = "Wifi Device";
        }

        // getIdentifier returns 0 when no drawable has that name. In that case the icon from the
        // layout is kept.
        if (iconId != 0) {
            remoteIcon.setImageResource(iconId);
        }
        remoteIconLabel.setText(getIntent().getStringExtra("name")+" "+typeLabel);
        headerText.setText(getIntent().getStringExtra("name")+" "+typeLabel);
        // Loads entry 0 with key "0", mainly so that remoteCount is known before the count text
        // and arrow state are worked out below.
        loadRemoteData(getIntent().getStringExtra("filename"), 0, 0);
        // The adapter is built for the transmitter type detected here, so sendSequence and
        // sendPowerCode convert for the same transmitter that irManager.transmit uses.
        irManager = new InfraredManager(getApplication());
        instance = this;
        TransmitterType transmitterType = irManager.detect();
        irManager.createTransmitter(transmitterType);
        irSender = new PatternAdapter(transmitterType);
        String countText;
        // Pads to two digits only: 7 becomes "07" and 12 stays "12".
        countText = remoteCount > 9 ? (remoteCount + "") : ("0" + remoteCount);

        // currentIndex is still 1 here, so the first label reads "Test <type> Remote (01/NN)".
        if (currentIndex > 9) {
            remoteName = getIntent().getStringExtra("name") + " Remote " + currentIndex;
            testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + currentIndex + "/" + countText + ")");
        } else {
            remoteName = getIntent().getStringExtra("name") + " Remote 0" + currentIndex;
            testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (0" + currentIndex + "/" + countText + ")");
        }


        // Acts only on ACTION_DOWN and returns true for every event, so the layout consumes all
        // touches and no separate click is generated.
        testPowerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // While the dialog is up, touches are swallowed without sending anything.
                if (dialogShowing) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Rebuilds remoteName and the label for the current index before sending, so
                    // the dialog text below names this remote.
                    String countText;
                    countText = remoteCount > 9 ? (remoteCount + "") : ("0" + remoteCount);
                    if (currentIndex > 9) {
                        remoteName = getIntent().getStringExtra("name") + " Remote " + currentIndex;
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + currentIndex + "/" + countText + ")");
                    } else {
                        remoteName = getIntent().getStringExtra("name") + " Remote 0" + currentIndex;
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (0" + currentIndex + "/" + countText + ")");
                    }
                    vibrator.vibrate(100);
                    // On the last remote, currentIndex is not advanced, so it stays at remoteCount
                    // for the no button's wrap check.
                    if (currentIndex == remoteCount) {
                        dialogShowing = true;
                        dialogText.setText(remoteName + " is working for your " + getIntent().getStringExtra("type") + " ?");
                        dialogLayout.startAnimation(slideUpAnim);
                        dialogLayout.setVisibility(View.VISIBLE);
                        // Array position and key are both currentIndex-1. For example, remote 3
                        // reads array[2] under key "2".
                        loadRemoteData(getIntent().getStringExtra("filename"), currentIndex - 1, currentIndex - 1);
                        deviceIndex = currentIndex - 1;
                        try {
                            // AC entries store their code under "Power Off". With a "raw" key
                            // present, the value is a plain list of durations. Otherwise the value
                            // is frequency-first for sendSequence.
                            if (getIntent().getStringExtra("type").equalsIgnoreCase("AC") ) {
                                if( currentCode.has("raw") ) {
                                    sendRawSignal(currentCode.getString("Power Off"));
                                }else{
                                    sendSequence(currentCode.getString("Power Off"));
                                }
                            } else {
                                // Other devices send "power". An entry with a "type" key holds an
                                // integer command for protocol encoding, and one without holds a
                                // frequency-first list.
                                if (currentCode.has("type")) {
                                    sendPowerCode(currentCode.getInt("power"));
                                } else {
                                    sendSequence(currentCode.getString("power"));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialogShowing = true;
                        dialogText.setText(remoteName + " is working for your " + getIntent().getStringExtra("type") + " ?");
                        dialogLayout.startAnimation(slideUpAnim);
                        dialogLayout.setVisibility(View.VISIBLE);

                    } else {
                        // Same load and send as the last-remote branch. Afterwards the index
                        // advances, so after testing remote 2 of 5, deviceIndex is 1 and
                        // currentIndex is 3.
                        loadRemoteData(getIntent().getStringExtra("filename"), currentIndex - 1, currentIndex - 1);
                        deviceIndex = currentIndex - 1;
                        try {
                            if (getIntent().getStringExtra("type").equalsIgnoreCase("AC") ) {
                                if( currentCode.has("raw") ) {
                                    sendRawSignal(currentCode.getString("Power Off"));
                                }else{
                                    sendSequence(currentCode.getString("Power Off"));
                                }
                            } else {
                                if (currentCode.has("type")) {
                                    sendPowerCode(currentCode.getInt("power"));
                                } else {
                                    sendSequence(currentCode.getString("power"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        currentIndex++;
                        dialogShowing = true;
                        // remoteName was built before the increment, so the question still names
                        // the remote that was sent.
                        dialogText.setText(remoteName + " is working for your " + getIntent().getStringExtra("type") + " ?");
                        dialogLayout.startAnimation(slideUpAnim);
                        dialogLayout.setVisibility(View.VISIBLE);
                    }

                }

                return true;
            }
        });

        // Initial right-arrow state. An empty or unreadable file (remoteCount 0) also disables it.
        if ((currentIndex == remoteCount) || (remoteCount == 0)) {
            rightArrow.setClickable(false);
            rightArrow.setAlpha((float) .5);
        } else {
            rightArrow.setClickable(true);
            rightArrow.setAlpha((float) 1.0);
        }

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the 0-based deviceIndex as "index" and typeLabel, not the incoming "type"
                // extra, as "type".
                Intent intent = new Intent(RemoteMatchActivity.this, RemotePairedActivity.class);
                intent.putExtra("index", deviceIndex);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("imagename", getIntent().getStringExtra("imagename"));
                intent.putExtra("name", getIntent().getStringExtra("name"));
                intent.putExtra("type", typeLabel);
                intent.putExtra("filename", getIntent().getStringExtra("filename"));
                startActivity(intent);
                dialogLayout.startAnimation(slideDownAnim);
                dialogLayout.setVisibility(View.GONE);
                dialogShowing = false;
                // Puts currentIndex back on the confirmed remote, undoing the advance made by the
                // test press. For example, testing 3 moves it to 4, and answering yes sets it back
                // to 3.
                currentIndex = deviceIndex+1;
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the label with the index already advanced by the test press, so after
                // a no on remote 2 the button offers remote 3.
                String countText;
                countText = remoteCount > 9 ? (remoteCount + "") : ("0" + remoteCount);
                if (currentIndex > 9) {
                    remoteName = getIntent().getStringExtra("name") + " Remote " + currentIndex;
                    testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + currentIndex + "/" + countText + ")");
                } else {
                    remoteName = getIntent().getStringExtra("name") + " Remote 0" + currentIndex;
                    testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (0" + currentIndex + "/" + countText + ")");
                }
                dialogLayout.startAnimation(slideDownAnim);
                dialogLayout.setVisibility(View.GONE);
                dialogShowing = false;
                // After a no on the last entry, shows a hint about aiming the device and restarts
                // the sequence at remote 1, which relabels the button "(01/NN)".
                if( deviceIndex == remoteCount-1) {
                    Toast.makeText(RemoteMatchActivity.this, "Set device proper to sensor", Toast.LENGTH_SHORT).show();
                    currentIndex = 1;
                    if (currentIndex > 9) {
                        remoteName = getIntent().getStringExtra("name") + " Remote " + currentIndex;
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + currentIndex + "/" + countText + ")");
                    } else {
                        remoteName = getIntent().getStringExtra("name") + " Remote 0" + currentIndex;
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (0" + currentIndex + "/" + countText + ")");
                    }
                }
            }
        });

        // Ignored while the dialog is up, and stops at 1.
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( dialogShowing ) return;
                if (currentIndex != 1) {
                    currentIndex--;
                    String countText;
                    countText = remoteCount > 9 ? (remoteCount + "") : ("0" + remoteCount);
                    if (currentIndex > 9) {
                        remoteName = getIntent().getStringExtra("name") + " Remote " + currentIndex;
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + currentIndex + "/" + countText + ")");
                    } else {
                        remoteName = getIntent().getStringExtra("name") + " Remote 0" + currentIndex;
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (0" + currentIndex + "/" + countText + ")");
                    }
                }
            }
        });
        // setOnClickListener makes a view clickable, so disabling the arrow has to come after it.
        // It starts disabled because currentIndex starts at 1.
        leftArrow.setClickable(false);
        leftArrow.setAlpha((float) .5);

        // Ignored while the dialog is up, and stops at remoteCount.
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( dialogShowing ) return;
               if (currentIndex < remoteCount) {
                    currentIndex++;
                    String countText;
                    countText = remoteCount > 9 ? (remoteCount + "") : ("0" + remoteCount);
                   if (currentIndex > 9) {
                       remoteName = getIntent().getStringExtra("name") + " Remote " + currentIndex;
                       testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + currentIndex + "/" + countText + ")");
                   } else {
                       remoteName = getIntent().getStringExtra("name") + " Remote 0" + currentIndex;
                       testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (0" + currentIndex + "/" + countText + ")");
                   }
                }
            }
        });
        // Keeps the arrows in step with currentIndex. Every label update above goes through
        // testButton.setText, which triggers this watcher.
        testButton.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Dimmed to half alpha and made unclickable on the first remote.
                if (currentIndex == 1) {
                    leftArrow.setClickable(false);
                    leftArrow.setAlpha((float) .5);
                } else {
                    leftArrow.setClickable(true);
                    leftArrow.setAlpha((float) 1.0);
                }

                // Only equality with remoteCount disables the right arrow here.
                if ((currentIndex == remoteCount)) {
                    rightArrow.setClickable(false);
                    rightArrow.setAlpha((float) .5);
                } else {
                    rightArrow.setClickable(true);
                    rightArrow.setAlpha((float) 1.0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows the more-app button when the shared interstitial is already loaded. Otherwise it drops
     * that ad, asks MainApplication to load another, and attaches a listener that shows or hides
     * the button as the new ad changes state. With no shared ad it does nothing.
     */
    private void loadInterstitialAd() {
        if (MainApplication.getInstance().interstitialAd == null) {
            return;
        }

        if (MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            if (RemoteMatchActivity.this.moreAppView != null) {
                RemoteMatchActivity.this.moreAppView.setVisibility(View.VISIBLE);
            }

            return;
        }

        // Detaching first stops callbacks from the discarded ad reaching this screen.
        MainApplication.getInstance().interstitialAd.setAdListener(null);
        MainApplication.getInstance().interstitialAd = null;
        MainApplication.getInstance().loadInterstitialAd();

        // The listener goes on whatever object MainApplication.loadInterstitialAd has just stored
        // in interstitialAd.
        MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                if (RemoteMatchActivity.this.moreAppView != null) {
                    // blastIcon and moreAppView are looked up together in initHeaderAndAds, so the
                    // null check on one stands for both.
                    RemoteMatchActivity.this.blastIcon.setVisibility(View.GONE);
                    RemoteMatchActivity.this.moreAppView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (RemoteMatchActivity.this.moreAppView != null) {
                    RemoteMatchActivity.this.blastIcon.setVisibility(View.GONE);
                    RemoteMatchActivity.this.moreAppView.setVisibility(View.GONE);
                }
                // Calls loadInterstitialAd again, which loads the next ad and attaches this same
                // kind of listener to it.
                loadInterstitialAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                try {
                    if (RemoteMatchActivity.this.moreAppView != null) {
                        RemoteMatchActivity.this.blastIcon.setVisibility(View.GONE);
                        RemoteMatchActivity.this.moreAppView.setVisibility(View.GONE);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Calls the application's loader directly instead of loadInterstitialAd, so this
                // class attaches no listener to the replacement ad.
                MainApplication.getInstance().loadInterstitialAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                try {
                    if (RemoteMatchActivity.this.moreAppView != null) {
                        // A freshly loaded ad makes the more-app button available.
                        RemoteMatchActivity.this.moreAppView.setVisibility(View.VISIBLE);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (RemoteMatchActivity.this.moreAppView != null) {
                    RemoteMatchActivity.this.blastIcon.setVisibility(View.GONE);
                    RemoteMatchActivity.this.moreAppView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    /**
     * Same drop, reload and attach steps as loadInterstitialAd, but its listener touches no views
     * and only reloads again after a dismissal or an error. It reads interstitialAd without a null
     * check.
     */
    private void reloadInterstitialAd() {
        if (MainApplication.getInstance().interstitialAd.isAdLoaded())
            return;

        MainApplication.getInstance().interstitialAd.setAdListener(null);
        MainApplication.getInstance().interstitialAd = null;
        MainApplication.getInstance().loadInterstitialAd();

        MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                reloadInterstitialAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                reloadInterstitialAd();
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

    /**
     * Wires the back image to onBackPressed, sets a "Select …" header from the "id" extra, and
     * prepares the animated more-app button. For "av" the header is left blank.
     */
    private void initHeaderAndAds() {
        ImageView backImage = (ImageView) findViewById(R.id.id_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView headerText = (TextView) findViewById(R.id.id_header);
        String tempType = getIntent().getStringExtra("id");
        if (tempType.equalsIgnoreCase("tv")) {
            headerText.setText("Select TV");
        } else if (tempType.equalsIgnoreCase("stb")) {
            headerText.setText("Select Set-Top Box");
        } else if (tempType.equalsIgnoreCase("ac")) {
            headerText.setText("Select AC");
        } else if (tempType.equalsIgnoreCase("camera")) {
            headerText.setText("Select Camera");
        } else if (tempType.equalsIgnoreCase("av")) {
            headerText.setText("");
        } else if (tempType.equalsIgnoreCase("project")) {
            headerText.setText("Select Projector");
        } else if (tempType.equalsIgnoreCase("dvd")) {
            headerText.setText("Select DVD");
        }
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        moreAppView = (ImageView) findViewById(R.id.iv_more_app);
        blastIcon = (ImageView) findViewById(R.id.iv_blast);
        // When ads may be shown, the button stays hidden until loadInterstitialAd or its listener
        // finds a loaded ad. Its frame animation starts now.
        if (AppUtils.canShowAds(this)) {
            moreAppView.setVisibility(View.GONE);
            // The cast below works only because this drawable is an animation list.
            moreAppView.setBackgroundResource(R.drawable.animation_list_filling);
            ((AnimationDrawable) moreAppView.getBackground()).start();
        }


        moreAppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the more-app button for blastIcon and starts blastIcon's frame animation.
                // That cast needs blastIcon's background to be an AnimationDrawable.
                RemoteMatchActivity.this.adShowing = false;
                RemoteMatchActivity.this.moreAppView.setVisibility(View.GONE);
                RemoteMatchActivity.this.blastIcon.setVisibility(View.VISIBLE);
                ((AnimationDrawable) RemoteMatchActivity.this.blastIcon.getBackground()).start();

                // When an interstitial is shown, both icons are hidden by its callbacks, and a
                // dismissal or an error loads the next ad through loadInterstitialAd.
                if (MainApplication.getInstance().showInterstitialAd()) {
                    MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            RemoteMatchActivity.this.blastIcon.setVisibility(View.GONE);
                            RemoteMatchActivity.this.moreAppView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            RemoteMatchActivity.this.blastIcon.setVisibility(View.GONE);
                            RemoteMatchActivity.this.moreAppView.setVisibility(View.GONE);
                            loadInterstitialAd();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                            try {
                                if (RemoteMatchActivity.this.moreAppView != null) {
                                    RemoteMatchActivity.this.blastIcon.setVisibility(View.GONE);
                                    RemoteMatchActivity.this.moreAppView.setVisibility(View.GONE);
                                }
                                loadInterstitialAd();

                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            try {
                                if (RemoteMatchActivity.this.moreAppView != null) {
                                    RemoteMatchActivity.this.blastIcon.setVisibility(View.GONE);
                                    RemoteMatchActivity.this.moreAppView.setVisibility(View.GONE);
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            RemoteMatchActivity.this.blastIcon.setVisibility(View.GONE);
                            RemoteMatchActivity.this.moreAppView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                    return;
                } else {
                    // When no interstitial is shown, both icons are hidden at once, so the blast
                    // animation does not stay on screen.
                    RemoteMatchActivity.this.blastIcon.setVisibility(View.GONE);
                    RemoteMatchActivity.this.moreAppView.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Expects "frequency,count,count,…", where each count is in carrier cycles. For example,
     * "38000,342,171,21" sends frequency 38000 with the pattern {342,171,21}. Text starting with
     * "0000 " is first converted by AppUtils.convertProntoCode into this form. Spaces are not
     * stripped, so a token like " 171" makes parseInt throw, and the exception is only printed
     * with nothing sent.
     */
    public void sendSequence(String code) {
        try {
            if (code.startsWith("0000 ")) {
                code = AppUtils.convertProntoCode(code);
            }
            String[] split = code.split(",");
            List<String> list = new ArrayList<String>();
            // Element 0 is the frequency, so only elements 1 onward become pulses.
            for (int i = 0; i < split.length; i++) {
                if (i != 0) {
                    list.add(split[i]);
                }
            }
            int freq = Integer.parseInt(split[0]);
            String[] arraypulses = list.toArray(new String[list.size()]);

            int[] intarraypulses = new int[arraypulses.length];

            for (int i = 0; i < arraypulses.length; i++) {
                intarraypulses[i] = Integer.parseInt(arraypulses[i]);
            }
            // Tagging the pattern as Cycles tells irSender how to convert it for the transmitter
            // detected in setupRemote.
            PatternConverter cycleSignal = new PatternConverter(PatternType.Cycles, freq, intarraypulses);
            TransmitInfo irSignal = irSender.createTransmitInfo(cycleSignal);
            irManager.transmit(irSignal);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Spaces are stripped and each comma-separated value goes into TransmitInfo unchanged at
     * carrierFrequency, without passing through PatternAdapter as sendSequence does.
     */
    public void sendRawSignal(final String code) {
        try {

            // For example, "9000, 4500, 560" becomes {9000,4500,560}. An empty code splits into
            // one empty token, parseInt throws, and the exception is only logged.
            String[] pulse = code.replace(" ", "").split(",");
            int[] intpulse = new int[pulse.length];
            for (int i = 0; i < pulse.length; i++) {
                intpulse[i] = Integer.parseInt(pulse[i]);
            }
            TransmitInfo irSignal = new TransmitInfo(this.carrierFrequency, intpulse);
            this.irManager.transmit(irSignal);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", String.valueOf(e.getMessage()));
        }
    }

    /**
     * The protocol comes from the "type" of the entry most recently loaded into currentCode, so
     * loadRemoteData must run first. For rc5 and rc6 the entry's "freq" is passed as the first
     * argument to the encoder, while every other type goes to the NEC encoder with 32. The encoded
     * frequency fills the frequency position of PatternConverter, the same position freq takes in
     * sendSequence.
     */
    public void sendPowerCode(int code) {
        try {
            TransmitInfo irSignal;
            // The protocol name is compared without regard to case, so "RC5" also matches.
            if ((currentCode.getString("type")).equalsIgnoreCase("rc5")) {
                int bitCount = currentCode.getInt("freq");
                IrCode irCode = IrCode.Rc5.encode(bitCount, code);
                // Each branch stores its result in irResult and builds the cycle pattern from
                // irResult's frequency and pattern.
                irResult = irCode;
                PatternConverter cycleSignal = new PatternConverter(PatternType.Cycles, irResult.frequency, irResult.pattern);
                irSignal = irSender.createTransmitInfo(cycleSignal);
                irManager.transmit(irSignal);
            } else if ((currentCode.getString("type")).equalsIgnoreCase("rc6")) {
                int bitCount = currentCode.getInt("freq");
                IrCode irCode = IrCode.Rc6.encode(bitCount, code);
                irResult = irCode;
                PatternConverter cycleSignal = new PatternConverter(PatternType.Cycles, irResult.frequency, irResult.pattern);
                irSignal = irSender.createTransmitInfo(cycleSignal);
                irManager.transmit(irSignal);
            } else {
                // Every type other than rc5 and rc6 takes this branch, including an unrecognised
                // name.
                int bitCount = 32;
                IrCode irCode = IrCode.Nec.encode(bitCount, code);
                irResult = irCode;
                PatternConverter cycleSignal = new PatternConverter(PatternType.Cycles, irResult.frequency, irResult.pattern);
                irSignal = irSender.createTransmitInfo(cycleSignal);
                irManager.transmit(irSignal);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When an interstitial is shown, closing waits for its dismissal or an error. Otherwise the
     * screen finishes at once. The other callbacks only log.
     */
    @Override
    public void onBackPressed() {
        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Neither the spent ad nor the next one keeps a listener on this closing screen.
                    MainApplication.getInstance().interstitialAd.setAdListener(null);
                    MainApplication.getInstance().loadInterstitialAd();
                    RemoteMatchActivity.this.finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A failed ad still closes the screen, so the user is not left on it.
                    RemoteMatchActivity.this.finish();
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


    @Override
    protected void onDestroy() {
        // Destroy an AdView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    /**
     * Holds the banner created by the most recent onResume.
     */
    private AdView adView;
    @Override
    protected void onResume() {
        super.onResume();
        // Starts a load in MainApplication whenever its interstitial is not ready.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }

        // When ads are off, the more-app button stays hidden, while the banner below is still
        // created.
        if (AppUtils.canShowAds(this))
            loadInterstitialAd();
        else
            moreAppView.setVisibility(View.GONE);

        // Each resume creates a new banner and adds it to the container. onDestroy destroys the
        // one last held in adView.
        // The banner of the previous resume is destroyed and taken out of the placeholder first.
        if (adView != null) {
            adView.destroy();
            ((FrameLayout) findViewById(R.id.fl_adplaceholder)).removeView(adView);
        }
        // Placement id comes from the string resource, in the 50dp-high banner size.
        adView = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder);

        // Add the banner ad to the ad container

        adContainer.addView(adView);

        // Requests the banner's content after it has been added to the placeholder.
        adView.loadAd();
    }
}
