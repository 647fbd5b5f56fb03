/*
 * Callback for a row's delete control, given the tapped view and the row position.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.listener;

import android.view.View;

public interface OnItemDeleteListener {
    void onItemDelete(View view, int position);
}
