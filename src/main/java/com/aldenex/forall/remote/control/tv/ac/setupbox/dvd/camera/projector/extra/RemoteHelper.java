/*
 * The constructor accepts the activity but stores nothing, so an instance holds no state.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.extra;

import android.app.Activity;

/**
 * Each remote screen creates one; nothing is called on it.
 */
public class RemoteHelper {

    public RemoteHelper(Activity activity) {
    }
}
