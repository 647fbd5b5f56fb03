/*
 * Lists the remotes saved as files in the app's internal "Favourites" folder and lets the user
 * open one, delete one, or delete all of them. loadSavedRemotes rebuilds the shared remotes list
 * from disk on each resume and after a delete-all, works out each entry's category and icon from
 * its file name, and binds the list to a fresh adapter. Opening an entry goes through
 * openRemoteAt, which may wait for the shared interstitial ad before openRemote picks the remote
 * screen by category. onCreate must find the views before onResume loads the list, and both skip
 * that work when the install or device check fails.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.MainApplication;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.R;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.adapter.SavedRemoteAdapter;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.extra.AppUtils;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.listener.OnItemClickListener;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.listener.OnItemDeleteListener;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.model.SavedRemote;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class SaveRemoteActivity extends AppCompatActivity {
    /**
     * Clicking this row starts MainActivity; the list is reloaded when this screen resumes.
     */
    LinearLayout addRemoteLayout;
    RecyclerView remoteList;
    /**
     * Holds one entry per file in the Favourites folder, in the order shown. Adapter positions
     * index straight into it, so it must change only together with adapter notifications or a
     * fresh adapter.
     */
    ArrayList<SavedRemote> remotes = new ArrayList<>();
    /**
     * Enabled at full opacity only while the list has entries, and disabled at half opacity when
     * it is empty.
     */
    ImageView deleteButton;
    /**
     * Shown when at least one remote is saved; noRemoteLayout is its opposite and is shown when
     * none are.
     */
    LinearLayout yesRemoteLayout;
    LinearLayout noRemoteLayout;

    /**
     * Static, so it outlives this activity instance; it is set to the chosen entry just before
     * each openRemote call made from this screen.
     */
    public static SavedRemote selectedRemote;
    SavedRemoteAdapter remoteAdapter;
    /**
     * Banner created anew on every resume and destroyed in onDestroy.
     */
    private AdView adView;

    /**
     * Opens the entry at the given list position. When both ad checks pass, it only attaches a
     * listener to the shared interstitial and opens nothing yet; the remote opens later from
     * onError or onInterstitialDismissed. Otherwise it opens at once. The position is captured by
     * the listener, so it indexes the list as it stands when the callback fires.
     */
    private void openRemoteAt(int position) {
        if (AppUtils.canShowAds(this) && MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    selectedRemote = remotes.get(position);
                    openRemote(selectedRemote);
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Detaches this screen's listener and drops the spent ad before a fresh one is
                    // requested, so later ad events no longer open this remote.
                    MainApplication.getInstance().interstitialAd.setAdListener(null);
                    MainApplication.getInstance().interstitialAd = null;
                    MainApplication.getInstance().loadInterstitialAd();
                    selectedRemote = remotes.get(position);
                    openRemote(selectedRemote);
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });

        } else {
            selectedRemote = remotes.get(position);
            openRemote(selectedRemote);
        }
    }


    /**
     * Finds the views that the other methods toggle and wires the back, add and delete-all
     * buttons. It runs only from onCreate, after setContentView.
     */
    private void initViews() {
        ((ImageView) findViewById(R.id.id_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        addRemoteLayout = (LinearLayout) findViewById(R.id.layout_add_remote);
        addRemoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newIntent = new Intent(SaveRemoteActivity.this, MainActivity.class);
                startActivity(newIntent);
            }
        });

        remoteList = (RecyclerView) findViewById(R.id.listSavedRemote);
        yesRemoteLayout = (LinearLayout) findViewById(R.id.yes_remote);
        noRemoteLayout = (LinearLayout) findViewById(R.id.no_remote);
        // The delete-all button asks for confirmation first; only "Yes" starts
        // DeleteAllRemotesTask, and "No" just closes the dialog.
        deleteButton = (ImageView) findViewById(R.id.del);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SaveRemoteActivity.this);
                builder.setTitle("Delete");
                builder.setMessage("Are you sure want to delete all remotes ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs the task with no arguments; the file deletion happens off the main
                        // thread.
                        new DeleteAllRemotesTask().execute(new Void[0]);
                    }
                });
                builder.setNegativeButton("No", null);
                builder.show();
            }
        });
    }

    /**
     * Replaces the shared interstitial when it has not loaded yet, and attaches a listener that
     * calls this method again on error or dismissal. Each retry starts by checking isAdLoaded, so
     * a loaded ad is left untouched.
     */
    private void loadInterstitialAd() {
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    loadInterstitialAd();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    loadInterstitialAd();
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        }
    }

    /**
     * Rebuilds the remotes list from the files on disk, updates the empty or non-empty views, and
     * binds a new adapter with click and delete listeners. It runs on each resume that passes the
     * checks and after a delete-all.
     */
    private void loadSavedRemotes() {
        // Clearing first stops the list from gaining duplicates when it is rebuilt on every
        // resume.
        if (remotes != null)
            remotes.clear();


        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        String path = cw.getFilesDir().getAbsolutePath() + "/Favourites/";
        File fileDirectory = new File(path);

        // Creating the folder when it is missing means listFiles is called on an existing
        // directory; File.listFiles returns null for a path that is not a directory.
        if (!fileDirectory.exists()) {
            fileDirectory.mkdir();
        }
        File[] listFile = fileDirectory.listFiles();

        // The first keyword found in the file name decides the category and icon, checked in the
        // order below. A name with no keyword leaves both at the SavedRemote defaults.
        for (int i = 0; i < listFile.length; i++) {
            SavedRemote remote = new SavedRemote();
            if (listFile[i].getName().contains("animations")) {
                remote.setCategory("av");
                remote.setImageName("ic_speaker");
            } else if (listFile[i].getName().contains("controls")) {
                remote.setCategory("camera");
                remote.setImageName("ic_camera");
            } else if (listFile[i].getName().contains("fonts")) {
                remote.setCategory("ac");
                remote.setImageName("ic_ac");
            } else if (listFile[i].getName().contains("objects")) {
                remote.setCategory("tv");
                remote.setImageName("ic_tv");
            } else if (listFile[i].getName().contains("proj")) {
                remote.setCategory("project");
                remote.setImageName("ic_projector");
            } else if (listFile[i].getName().contains("sounds")) {
                remote.setCategory("stb");
                remote.setImageName("ic_set_top_box");
            } else if (listFile[i].getName().contains("customs")) {
                remote.setCategory("dvd");
                remote.setImageName("iv_dvd");
            }
            String cName = null;
            // For example, "objects@Living Room@5" splits on "@" into ["objects", "Living Room",
            // "5"]. That gives category "tv", icon "ic_tv", name "Living Room" (the second piece)
            // and index "5" (the last piece).
            String[] cSplit = listFile[i].getName().split("@");
            cName = cSplit[cSplit.length - 1];
            Log.e("filename", "==>" + cName);
            remote.setIndex(cName);
            remote.setName(cSplit[1]);
            // The full file name is kept so that a single delete can find the file again.
            remote.setFileName(listFile[i].getName());
            remotes.add(remote);
        }

        // Reverses whatever order listFiles returned; Java does not guarantee any particular order
        // for that array.
        Collections.reverse(remotes);

        // The null checks let this run even when a view was not found.
        if (remotes.size() != 0) {
            if (yesRemoteLayout != null)
                yesRemoteLayout.setVisibility(View.VISIBLE);
            if (noRemoteLayout != null)
                noRemoteLayout.setVisibility(View.GONE);
            if (deleteButton != null) {
                deleteButton.setEnabled(true);
                deleteButton.setAlpha(1.0f);
            }
        } else {
            if (deleteButton != null) {
                deleteButton.setAlpha(0.5f);
                deleteButton.setEnabled(false);
            }
            if (yesRemoteLayout != null)
                yesRemoteLayout.setVisibility(View.GONE);
            if (noRemoteLayout != null)
                noRemoteLayout.setVisibility(View.VISIBLE);
        }


        // A new adapter is built on each reload, and it is always given this same remotes list
        // object.
        remoteAdapter = new SavedRemoteAdapter(SaveRemoteActivity.this, remotes);
        if (remoteList != null && remoteAdapter != null) {
            remoteList.setLayoutManager(new LinearLayoutManager(this));
            DividerItemDecoration itemDecorator = new DividerItemDecoration(remoteList.getContext(), DividerItemDecoration.VERTICAL);
            itemDecorator.setDrawable(ContextCompat.getDrawable(this, R.drawable.horizontal_divider));
            // This method runs on every resume, so the divider is added only once; otherwise a
            // divider would stack up on each reload.
            if (remoteList.getItemDecorationCount() == 0) {
                remoteList.addItemDecoration(itemDecorator);
            }

            remoteList.setAdapter(remoteAdapter);
            remoteAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Raises the shared AppUtils.fromFavourites flag before opening; this screen
                    // never lowers it.
                    AppUtils.fromFavourites = true;
                    openRemoteAt(position);

                }
            });

            remoteAdapter.setOnItemDeleteListener(new OnItemDeleteListener() {
                @Override
                public void onItemDelete(View view, final int position) {
                    androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(SaveRemoteActivity.this);
                    alertDialog.setMessage("Do you want to delete?");
                    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ContextWrapper cw = new ContextWrapper(SaveRemoteActivity.this);
                            String path = cw.getFilesDir().getAbsolutePath() + "/Favourites/";
                            File fileDirectory = new File(path);

                            if (!fileDirectory.exists()) {
                                fileDirectory.mkdir();
                            }
                            File[] listFile = fileDirectory.listFiles();
                            for (int i = 0; i < listFile.length; i++) {
                                if (listFile[i].getName().equalsIgnoreCase(remotes.get(position).getFileName())) {
                                    listFile[i].delete();
                                }
                            }
                            // The entry is removed only after the file loop, because the loop
                            // reads the file name through remotes.get(position).
                            remotes.remove(position);
                            if (remotes.size() != 0) {
                                if (yesRemoteLayout != null)
                                    yesRemoteLayout.setVisibility(View.VISIBLE);
                                if (noRemoteLayout != null)
                                    noRemoteLayout.setVisibility(View.GONE);

                                if (deleteButton != null) {
                                    deleteButton.setEnabled(true);
                                    deleteButton.setAlpha(1.0f);
                                }
                            } else {
                                if (deleteButton != null) {
                                    deleteButton.setAlpha(0.5f);
                                    deleteButton.setEnabled(false);
                                }
                                if (yesRemoteLayout != null)
                                    yesRemoteLayout.setVisibility(View.GONE);
                                if (noRemoteLayout != null)
                                    noRemoteLayout.setVisibility(View.VISIBLE);
                            }

                            // Refreshes the adapter bound in this same load call so that the
                            // removed row disappears without reading the disk again.
                            remoteAdapter.notifyDataSetChanged();
                        }
                    });

                    // Setting Negative "NO" Button
                    alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    alertDialog.create();
                    alertDialog.show();
                }
            });
        }
    }

    /**
     * Chooses the remote screen by matching the category while ignoring case, so "CAMERA" matches
     * the lowercase "camera" set in loadSavedRemotes. An unmatched category leaves the intent
     * null, and then nothing starts.
     */
    void openRemote(SavedRemote remote) {
        Intent intent = null;
        if (remote.getCategory().equalsIgnoreCase("ac")) {
            intent = new Intent(SaveRemoteActivity.this, RemoteACActivity.class);
        } else if (remote.getCategory().equalsIgnoreCase("tv")) {
            intent = new Intent(SaveRemoteActivity.this, RemoteTVActivity.class);
        } else if (remote.getCategory().equalsIgnoreCase("project")) {
            intent = new Intent(SaveRemoteActivity.this, RemotePROJActivity.class);
        } else if (remote.getCategory().equalsIgnoreCase("stb")) {
            intent = new Intent(SaveRemoteActivity.this, RemoteSTBActivity.class);
        } else if (remote.getCategory().equalsIgnoreCase("dvd")) {
            intent = new Intent(SaveRemoteActivity.this, RemoteDVDActivity.class);
        } else if (remote.getCategory().equalsIgnoreCase("CAMERA")) {
            intent = new Intent(SaveRemoteActivity.this, RemoteCAMERActivity.class);
        } else if (remote.getCategory().equalsIgnoreCase("av")) {
            intent = new Intent(SaveRemoteActivity.this, RemoteAVActivity.class);
        }

        if (intent != null) {
            intent.putExtra("index", remote.getIndex());
            // The category is sent twice, under both "id" and "categoryname".
            intent.putExtra("id", remote.getCategory());
            intent.putExtra("name", remote.getName());
            intent.putExtra("file", remote.getFileName());
            intent.putExtra("imagename", remote.getImageName());
            intent.putExtra("categoryname", remote.getCategory());
            startActivity(intent);
        }
    }

    /**
     * Deletes every entry in the Favourites folder. onPreExecute shows a progress dialog that
     * cannot be cancelled, doInBackground deletes the files, and onPostExecute closes the dialog
     * and reloads the list from disk.
     */
    public class DeleteAllRemotesTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... voids) {
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            String path = cw.getFilesDir().getAbsolutePath() + "/Favourites/";
            File fileDirectory = new File(path);

            if (!fileDirectory.exists()) {
                fileDirectory.mkdir();
            }
            File[] listFile = fileDirectory.listFiles();

            // Each directory entry is deleted on its own; File.delete returns false rather than
            // throwing when it fails, and that result is ignored here.
            for (int i = 0; i < listFile.length; i++) {
                listFile[i].delete();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The list is read again from disk, so any file that failed to delete still appears
            // afterwards.
            loadSavedRemotes();


            if (remotes.size() != 0) {
                yesRemoteLayout.setVisibility(View.VISIBLE);
                deleteButton.setEnabled(true);
                deleteButton.setAlpha(1.0f);
                noRemoteLayout.setVisibility(View.GONE);
            } else {
                deleteButton.setAlpha(0.5f);
                deleteButton.setEnabled(false);
                yesRemoteLayout.setVisibility(View.GONE);
                noRemoteLayout.setVisibility(View.VISIBLE);
            }


            // The toast appears once the task finishes, whatever each individual delete returned.
            Toast.makeText(SaveRemoteActivity.this, "All Remote Deleted Successfully", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(SaveRemoteActivity.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void onBackPressed() {

        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("TAG", "--> onAdClicked");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("TAG", "--> onAdLoaded");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    finish();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Refills the shared ad before closing, so the next screen has one ready.
                    // Neither the spent ad nor the next one keeps a listener on this closing screen.
                    MainApplication.getInstance().interstitialAd.setAdListener(null);
                    MainApplication.getInstance().loadInterstitialAd();
                    finish();
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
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
        if (!AppUtils.isInstallVerified(SaveRemoteActivity.this)) {
            AppUtils.closeApp(this);
        } else if (AppUtils.isDeviceRestricted()) {
            AppUtils.closeApp(this);
        } else {
            setContentView(R.layout.activity_save_remote);

            FirebaseAnalytics.getInstance(this);
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the banner made by the last onResume.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }

        if (AppUtils.isInstallVerified(SaveRemoteActivity.this)
                && !AppUtils.isDeviceRestricted()) {
            loadSavedRemotes();
        }


        // Facebook banner ad
        // The banner of the previous resume is destroyed and taken out of the placeholder first.
        if (adView != null) {
            adView.destroy();
            ((FrameLayout) findViewById(R.id.fl_adplaceholder)).removeView(adView);
        }
        // A 50 dp high banner is made using the placement id held in a string resource.
        adView = new AdView(this, this.getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
    }
}
