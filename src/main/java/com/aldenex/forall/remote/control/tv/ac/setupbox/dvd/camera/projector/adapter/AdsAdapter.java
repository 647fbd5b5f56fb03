/*
 * Binds a list of AdsModel entries to item_ads rows. Each row shows the name, loads imgurl into
 * the image through Picasso, and on a tap starts an ACTION_VIEW intent on playurl. The adapter
 * keeps the caller's list reference, so later changes to that list appear only after the caller
 * notifies the adapter.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.R;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.model.AdsModel;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid of promoted apps on the home screen. A tap opens the app's store page; the context is the
 * application's, so the page opens in a new task.
 */
public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.ViewHolder> {
    private final Context context;
    private final List<AdsModel> apps;

    public AdsAdapter(Context context, List<AdsModel> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // applies the layout's size parameters.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener captures this row's entry. The listener is replaced on every
        // bind, so a recycled row opens its new URL.
        final AdsModel app = apps.get(position);
        holder.name.setText(app.name);
        // Loads asynchronously into the recycled ImageView; Picasso drops an earlier pending
        // request for the same view, so a fast scroll does not show a stale image.
        Picasso.with(context).load(app.imgurl).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on a context
                // that may not be an Activity.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.playurl))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_ad_app);
            name = itemView.findViewById(R.id.tv_ad_app_name);
        }
    }
}
