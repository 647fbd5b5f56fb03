/*
 * Wires each category button through bindCategory, whose listener captures that button's category
 * key and icon name and starts SelectCompanyActivity with them as extras. The saved-remotes button
 * opens SaveRemoteActivity without a category. The activity also stores itself in a static field
 * when created.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.R;

/**
 * Main screen reached after the policy: one button a device category, each opening
 * SelectCompanyActivity with the category's "id" and icon name, and one for the saved remotes.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set on each onCreate and not cleared anywhere in this class, so it keeps pointing at the
     * last created instance.
     */
    public static MainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;

        // CompanyListAdapter.fileKey maps keys like these to asset prefixes. A key it doesn't
        // list, such as "camera", "fan" or "wifidevice", gets "controls".
        bindCategory(R.id.btn_tv, "tv", "ic_tv");
        bindCategory(R.id.btn_stb, "stb", "ic_set_top_box");
        bindCategory(R.id.btn_ac, "ac", "ic_ac");
        bindCategory(R.id.btn_camera, "camera", "ic_camera");
        bindCategory(R.id.btn_av, "av", "ic_speaker");
        bindCategory(R.id.btn_project, "project", "ic_projector");
        bindCategory(R.id.btn_dvd, "dvd", "iv_dvd");
        bindCategory(R.id.btn_fan, "fan", "ic_fan");
        bindCategory(R.id.btn_wifidevice, "wifidevice", "ic_wifi");

        // Saved remotes skip the category chooser and go straight to their list screen.
        findViewById(R.id.btn_saved_remotes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SaveRemoteActivity.class));
            }
        });
    }

    /**
     * Parameters are final so the anonymous listener can capture them. Each click builds a fresh
     * intent, so no extras carry over from an earlier tap.
     */
    private void bindCategory(int buttonId, final String id, final String imageName) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SelectCompanyActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("imagename", imageName);
                startActivity(intent);
            }
        });
    }
}
