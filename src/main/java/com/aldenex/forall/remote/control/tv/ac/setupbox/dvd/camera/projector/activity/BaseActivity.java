/*
 * Empty AppCompatActivity subclass that SplashHomeActivity extends; it adds no behavior of its
 * own.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
