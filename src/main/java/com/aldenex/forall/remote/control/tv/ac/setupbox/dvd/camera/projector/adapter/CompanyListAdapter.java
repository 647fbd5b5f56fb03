/*
 * Lists brand names for the category held in SelectCompanyActivity's static fields and turns a tap
 * into a LetsStartActivity launch carrying the category id, its icon name, the brand and an asset
 * file name. updateList swaps the whole list, for example for a filtered one, and toggles
 * SelectCompanyActivity.noDataView. That static view must therefore exist before updateList is
 * called. The file name is fileKey of the category, an underscore, the brand and ".txt".
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.R;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.LetsStartActivity;
import com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.activity.SelectCompanyActivity;

import java.util.ArrayList;

/**
 * Brand rows of SelectCompanyActivity. A tap opens LetsStartActivity for the brand, with the asset
 * file of its remotes.
 */
public class CompanyListAdapter extends RecyclerView.Adapter<CompanyListAdapter.ViewHolder> {
    private final SelectCompanyActivity activity;
    /**
     * Not final because updateList replaces the reference instead of editing the list.
     */
    private ArrayList<String> companies;

    public CompanyListAdapter(SelectCompanyActivity activity, ArrayList<String> companies) {
        this.activity = activity;
        this.companies = companies;
    }

    /**
     * Shows the given names; the no-data view shows while the list is empty.
     */
    public void updateList(ArrayList<String> list) {
        companies = list;
        // An empty list shows the no-data view; a non-empty one hides it, so the view always
        // matches the current list.
        SelectCompanyActivity.noDataView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        notifyDataSetChanged();
    }

    /**
     * The asset files are named after a key of the category, not the category itself, e.g.
     * "objects_Sony.txt" for a Sony TV.
     */
    private static String fileKey(String id) {
        // Uses equalsIgnoreCase, so "TV" and "tv" give the same key. id must not be null.
        if (id.equalsIgnoreCase("tv")) {
            return "objects";
        } else if (id.equalsIgnoreCase("stb")) {
            return "sounds";
        } else if (id.equalsIgnoreCase("ac")) {
            return "fonts";
        } else if (id.equalsIgnoreCase("av")) {
            return "animations";
        } else if (id.equalsIgnoreCase("project")) {
            return "proj";
        } else if (id.equalsIgnoreCase("dvd")) {
            return "customs";
        }
        // camera, fan and wifidevice
        return "controls";
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String company = companies.get(position);
        holder.name.setText(company);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LetsStartActivity.class);
                // The id and icon come from SelectCompanyActivity's static fields, read when the
                // row is tapped rather than when it was bound.
                intent.putExtra("id", SelectCompanyActivity.deviceId);
                intent.putExtra("imagename", SelectCompanyActivity.deviceImageName);
                intent.putExtra("name", company);
                // Example: deviceId "stb" and brand "X" give "sounds_X.txt". The brand is used
                // exactly as displayed, so its case and any spaces carry into the file name.
                intent.putExtra("filename", fileKey(SelectCompanyActivity.deviceId) + "_" + company + ".txt");
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_company_name);
        }
    }
}
