/*
 * Ends every activity of this task with the same affinity as soon as it is created, so starting it
 * closes the app's screens.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Reached from the home screen's exit flow; closes the app.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }
}
