/*
 * Binds SavedRemote entries to item_saved_remote rows and forwards row taps and delete taps to
 * listeners set by the owning screen, passing the row's position at tap time. The adapter holds
 * the activity's list reference, so the activity edits that list and then notifies the adapter.
 * Both listeners are optional; with none set, taps do nothing.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.R;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.SaveRemoteActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.listener.OnItemClickListener;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.listener.OnItemDeleteListener;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.model.SavedRemote;

import java.util.ArrayList;

/**
 * Rows of SaveRemoteActivity: the category icon, the remote's name and a delete image.
 */
public class SavedRemoteAdapter extends RecyclerView.Adapter<SavedRemoteAdapter.ViewHolder> {
    private final SaveRemoteActivity activity;
    private final ArrayList<SavedRemote> remotes;
    /**
     * Set after construction through the setters and may stay null, which the click handlers
     * check.
     */
    private OnItemClickListener onItemClickListener;
    private OnItemDeleteListener onItemDeleteListener;

    public SavedRemoteAdapter(SaveRemoteActivity activity, ArrayList<SavedRemote> remotes) {
        this.activity = activity;
        this.remotes = remotes;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.onItemDeleteListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_remote, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position is used only for this lookup; the handlers below don't capture it.
        SavedRemote remote = remotes.get(position);
        // getIdentifier answers 0 for a name with no drawable; the row then keeps its layout icon.
        int icon = activity.getResources().getIdentifier(remote.getImageName(), "drawable", activity.getPackageName());
        if (icon != 0) {
            holder.icon.setImageResource(icon);
        }
        holder.name.setText(remote.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at click time because removals shift rows without
                    // rebinding them. While a row is being removed it answers
                    // RecyclerView.NO_POSITION (-1), and that value reaches the listener
                    // unchanged.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        // The delete image has its own clickable listener, so a tap on it goes to onItemDelete and
        // not to the row's click listener.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemDeleteListener != null) {
                    onItemDeleteListener.onItemDelete(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return remotes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        ImageView delete;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_remote_icon);
            name = itemView.findViewById(R.id.tv_remote_name);
            delete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
