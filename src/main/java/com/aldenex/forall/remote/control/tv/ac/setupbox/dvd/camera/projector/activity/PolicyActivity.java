/*
 * Shows the policy layout and moves on when its continue button is tapped.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.R;

/**
 * Shows the privacy policy; its button continues to MainActivity.
 */
public class PolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PolicyActivity.this, MainActivity.class));
                // Finishing here removes the policy from the back stack, so back from MainActivity
                // does not show the policy again.
                finish();
            }
        });
    }
}
