/*
 * Shows a form with brand, model, subject, mobile and other fields, and limits what can be typed
 * into each field with input filters. It also binds a billing service so that the stored
 * ad-removal flag can be refreshed from purchases. Leaving the screen, by back or by submit, is
 * tied to the interstitial ad held by MainApplication: if one is shown, closing waits for that
 * ad's listener; otherwise the screen closes at once. onCreate wires the views, filters and click
 * listeners and starts the billing bind. That bind later triggers the purchase query through
 * billingConnection. Each use of the shared interstitial replaces its listener, and the dismiss
 * handlers clear it again and request a fresh ad.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import billing.vending.aidl.service.BillingService;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.MainApplication;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.R;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.billing.BillingServiceUtils;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.billing.PurchaseHelper;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.extra.AppUtils;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.extra.PrefUtils;

import java.util.ArrayList;

/**
 * The filters and billingConnection are built in the constructor, so they exist before onCreate.
 * The view fields are set only when the device is not restricted.
 */
public class AddTicketActivity extends BaseActivity {
    private PurchaseHelper purchaseHelper;
    /**
     * Stays null until onServiceConnected delivers the binder, and becomes null again on
     * disconnect. queryPurchasedItems runs only from the connected callback.
     */
    private BillingService billingService;
    ServiceConnection billingConnection;
    EditText brandNameInput, modelNameInput, mobileInput;
    TextView subjectText;
    Activity activity;
    ImageView removeAdsImage;
    /**
     * A value of -1 means no subject is chosen yet. It is passed to setSingleChoiceItems as the
     * checked item, so the first open shows no row selected and later opens show the last pick.
     */
    int selectedSubjectIndex = -1;
    /**
     * The dialog reports taps by index in this array, and the switch in onCreate relies on the
     * same 0 to 8 order.
     */
    String[] subjects = {"TV Remote", "Set-Top Box Remote", "AC Remote", "Camera Remote", "Projector Remote", "AV Receiver Remote",
            "DVD Remote", "Fan Remote", "Wifi Device Remote"};
    LinearLayout submitLayout;
    private String forbiddenChars;
    private InputFilter forbiddenCharsFilter;
    InputFilter digitsOnlyFilter;

    public AddTicketActivity() {
        // If an insertion contains any of these characters, forbiddenCharsFilter rejects it. Space
        // is in the set, so a space typed after "Smart" in the brand field is dropped.
        forbiddenChars = "\u03c0!\u0178\u0152\u0153~` \u20b9 \u20ac@\"$%^&*()_#-+=|\\ ';:,.?/ <>[]{}\u00a2\u00a3\u00a4\u00a5\u00a6\u00a7\u00a8`\u00a9\u00aa\u00ab\u00ac\u00ae\u02c9\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00bd\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u00fa\u00fb\u00fc\u00fd\u00fe\u00ff";
        // Rejects input that matches any of the forbidden characters
        forbiddenCharsFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                // Only the inserted range start..end is scanned. A deletion has start == end, so
                // the loop is skipped and the deletion goes through.
                for (int i = start; src != null && i < end; i++) {
                    if (forbiddenChars.indexOf(src.charAt(i)) >= 0) {
                        // Returning "" discards the whole insertion, not just the bad character.
                        // Pasting "ab!c" inserts nothing because '!' is in the set.
                        return "";
                    }
                }
                // null tells the framework to keep the inserted text unchanged.
                return null;
            }
        };

        // These callbacks fire after bindService in onCreate. The binder is usable only between
        // connect and disconnect.
        billingConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Wraps the raw binder in the AIDL proxy so that remote calls such as getPurchases
                // can be made.
                billingService = BillingService.Stub.asInterface(service);

                // Purchases are queried only while ads can be shown. When they can't, this
                // connection never updates the stored flag.
                if (AppUtils.canShowAds(getApplicationContext()))
                    queryPurchasedItems();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                billingService = null;
            }
        };

        digitsOnlyFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // start < end only when characters are being inserted. Deletions fall through to
                // null and are always allowed.
                if (start < end) {
                    // Typing "7" returns the source unchanged. Typing "a" or pasting "12a" returns
                    // "" and inserts nothing.
                    if (TextUtils.isDigitsOnly(source.subSequence(start, end))) {
                        return source;
                    } else {
                        return "";
                    }
                }
                return null;
            }
        };
    }

    private void bindBillingService() {
        try {
            // BIND_AUTO_CREATE starts the service if needed, and the result arrives later through
            // billingConnection. Any exception thrown here is logged, and the screen keeps working
            // without billing.
            bindService(BillingServiceUtils.getServiceIntent(), billingConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Stores whether any in-app item has been purchased, which removes the ads
    private void queryPurchasedItems() {
        try {
            // Any exception, whether from the remote call, a null service or a missing list, is
            // caught below and leaves the stored flag as it was.
            Bundle bundle = billingService.getPurchases(3, this.getPackageName(), "inapp", null);
            int response = bundle.getInt("RESPONSE_CODE");
            Log.e("response", response + "");
            // Only response code 0 writes the preference. Any other code keeps the previous value.
            if (response == 0) {
                ArrayList<String> purchaseDataList = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                ArrayList<String> signatureList = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                String token = bundle.getString("INAPP_CONTINUATION_TOKEN");

                ArrayList<String> itemList = bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");

                // The flag depends only on whether the list is non-empty. One purchase of any item
                // stores true, and an empty list stores false.
                if (purchaseDataList.size() > 0) {
                    Log.e("load ads", "load ads (purchased)");
                    for (int i = 0; i < purchaseDataList.size(); i++) {
                        String purchaseData = purchaseDataList.get(i);
                        String signature = signatureList.get(i);
                        String sku = itemList.get(i);
                    }
                    PrefUtils.putBoolean(this, "is_ads_removed", true);
                } else {
                    Log.e("load ads", "load ads");
                    PrefUtils.putBoolean(this, "is_ads_removed", false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the shared ad is not loaded. It detaches the old listener, drops the object
     * and asks MainApplication to create and load a new one. It then attaches a listener that
     * calls this method again on dismiss or error, so another ad is requested every time one is
     * used up or fails.
     */
    private void loadInterstitialAd() {
        if(!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("InAppPurchase", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // The result is forwarded only when purchaseHelper has been set. Otherwise it is only
        // logged.
        if (purchaseHelper != null) purchaseHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When showInterstitialAd returns true, closing is left to the listener below. When it
        // returns false, the screen closes right away.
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
                    // Requests a new ad before finishing, so the shared slot in MainApplication is
                    // filled again for other screens.
                    MainApplication.getInstance().loadInterstitialAd();
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // On an ad error the screen closes without requesting a new ad here.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (AppUtils.isDeviceRestricted()) {
            // A restricted device closes the app and skips all setup below, so no views, filters
            // or billing bind exist on that path.
            AppUtils.closeApp(AddTicketActivity.this);
        } else {
            this.setContentView(R.layout.activity_add_ticket);
            // The returned instance is not kept. The call only gets analytics running for this
            // screen.
            FirebaseAnalytics.getInstance(this);
            // Kept so the anonymous listeners below can use the activity as the Toast context.
            activity = this;

            brandNameInput = (EditText) findViewById(R.id.id_brand_name);
            modelNameInput = (EditText) findViewById(R.id.id_model_name);
            EditText descriptionInput = (EditText) findViewById(R.id.id_discription);
            EditText emailInput = (EditText) findViewById(R.id.id_email);
            subjectText = (TextView) findViewById(R.id.id_subject);
            mobileInput = (EditText) findViewById(R.id.id_mobile);
            submitLayout = (LinearLayout) findViewById(R.id.submit_ticket);
            removeAdsImage = (ImageView) findViewById(R.id.ivRemoveAds);

            if (AppUtils.canShowAds(AddTicketActivity.this)) {
                Animation shake = AnimationUtils.loadAnimation(AddTicketActivity.this, R.anim.shake_anim);
                // A repeat count of 0 plays the shake once each time the screen is created.
                shake.setRepeatCount(0);
                removeAdsImage.startAnimation(shake);
            } else {
                // INVISIBLE keeps the icon's layout space, so nearby views don't move.
                removeAdsImage.setVisibility(View.INVISIBLE);
            }

            // Bind IAP payment service
            bindBillingService();

            // Filters run in array order. An insertion with a forbidden character is dropped
            // first, and anything left is cut to at most 25 characters.
            brandNameInput.setFilters(new InputFilter[] { forbiddenCharsFilter, new InputFilter.LengthFilter(25)});
            modelNameInput.setFilters(new InputFilter[] { forbiddenCharsFilter, new InputFilter.LengthFilter(25)});

            ImageView backButton = (ImageView) findViewById(R.id.id_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            subjectText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the soft keyboard before the dialog opens so it doesn't cover the
                    // list.
                    hideKeyboard();
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddTicketActivity.this);
                    builder.setTitle("Select Subject:");
                    // The listener receives which, the index of the tapped row in subjects.
                    builder.setSingleChoiceItems(subjects, selectedSubjectIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    selectedSubjectIndex = 0;
                                    subjectText.setText("TV Remote");
                                    break;
                                case 1:
                                    selectedSubjectIndex = 1;
                                    subjectText.setText("Set-Top-Box Remote");
                                    break;
                                case 2:
                                    selectedSubjectIndex = 2;
                                    subjectText.setText("AC Remote");
                                    break;
                                case 3:
                                    selectedSubjectIndex = 3;
                                    subjectText.setText("Camera Remote");
                                    break;
                                case 4:
                                    selectedSubjectIndex = 4;
                                    subjectText.setText("Projector Remote");
                                    break;
                                case 5:
                                    selectedSubjectIndex = 5;
                                    subjectText.setText("AV Receiver Remote");
                                    break;
                                case 6:
                                    selectedSubjectIndex = 6;
                                    subjectText.setText("DVD Remote");
                                    break;
                                case 7:
                                    selectedSubjectIndex = 7;
                                    subjectText.setText("Fan Remote");
                                    break;
                                case 8:
                                    selectedSubjectIndex = 8;
                                    subjectText.setText("Wifi Device Remote");
                                    break;
                                default:
                                    // An index outside 0 to 8 returns without dismissing, so the
                                    // dialog stays open and the selection doesn't change.
                                    return;
                            }
                            // Reached only after a valid pick, so one tap both selects a subject
                            // and closes the dialog.
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });

            // The number input type asks for a numeric keyboard. digitsOnlyFilter also blocks
            // non-digits that arrive by paste or a hardware keyboard.
            mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            mobileInput.setFilters(new InputFilter[] { digitsOnlyFilter });

            submitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();
                    // Without a network connection the click only hides the keyboard and nothing
                    // else happens.
                    if (AppUtils.isNetworkAvailable(AddTicketActivity.this)) {
                        // If an ad is shown, the toast and finish wait for its dismissal or error.
                        // Otherwise they happen at once.
                        if (MainApplication.getInstance().showInterstitialAd()) {
                            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    Log.e("TAG", "--> onInterstitialDisplayed");
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    Toast.makeText(activity, "Submit Ticket Successfully.", Toast.LENGTH_LONG).show();
                                    // finish only schedules the close, so the listener cleanup and
                                    // reload after it still run in this callback.
                                    finish();
                                    // Neither the spent ad nor the next one keeps a listener on this closing screen.
                                    MainApplication.getInstance().interstitialAd.setAdListener(null);
                                    MainApplication.getInstance().loadInterstitialAd();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // The error path shows the same toast and closes without
                                    // requesting a new ad.
                                    Toast.makeText(activity, "Submit Ticket Successfully.", Toast.LENGTH_LONG).show();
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
                            Toast.makeText(activity, "Submit Ticket Successfully.", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs every time the screen comes to the foreground, so an ad may be ready by the time
        // back or submit is pressed.
        if (!MainApplication.getInstance().isInterstitialLoaded())
            MainApplication.getInstance().loadInterstitialAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus. The exception that follows is
            // caught and ignored, so the call does nothing in that case.
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }
    }
}
