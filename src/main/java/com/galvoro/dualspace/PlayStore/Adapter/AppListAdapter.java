/*
 * Binds a list of AppList entries to item_app rows: the icon is loaded from its URL through a
 * shared Volley ImageLoader, and the name and rating are shown as text. The adapter keeps a
 * reference to the list it is given, so later changes to that list reach the screen only once the
 * adapter is notified of them.
 */
package com.galvoro.dualspace.PlayStore.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galvoro.dualspace.PlayStore.Model.AppList;
import com.galvoro.dualspace.R;
import com.galvoro.dualspace.Utility.Utility;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {
    // One loader for every adapter: the splash screen builds a new adapter for each feed entry.
    private static ImageLoader imageLoader;
    private final ArrayList<AppList> appLists;

    public AppListAdapter(Context context, ArrayList<AppList> appLists) {
        this.appLists = appLists;
        // Only the first adapter builds the loader, on the app-wide queue from Utility, so later
        // adapters share it whatever Context they pass in.
        if (imageLoader == null) {
            imageLoader = new ImageLoader(Utility.requestQueue(context), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return null;
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppList app = appLists.get(position);
        holder.img_icon.setImageUrl(app.getIcon(), imageLoader);
        holder.txt_name.setText(app.getName());
        // The rating is a String and is shown exactly as the feed gave it.
        holder.txt_rate.setText(app.getRate());
    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }

    /**
     * The three views are looked up once, when the holder is made, so binding a row does no view
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView img_icon;
        TextView txt_name, txt_rate;

        ViewHolder(View view) {
            super(view);
            img_icon = view.findViewById(R.id.img_icon);
            txt_name = view.findViewById(R.id.txt_name);
            txt_rate = view.findViewById(R.id.txt_rate);
        }
    }
}
