/*
 * Displays the device's LED status codes as cards, each with a title, an animated image loaded
 * from the app's assets and a description. titles, gifLocations and subTitles are parallel arrays
 * indexed by adapter position, and the row count comes from titles alone. All three arrays must
 * therefore stay the same length and in the same order. Glide loads each card's image into its
 * ImageView on every bind.
 */
package com.jaldatix.pebble.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaldatix.pebble.R;
import com.jaldatix.pebble.factory.FontFactory;

import java.util.ArrayList;
import java.util.List;

public class LEDStatusCodesAdapter extends RecyclerView.Adapter<LEDStatusCodesAdapter.ViewHolder> {

    private String TAG = LEDStatusCodesAdapter.class.getSimpleName();

    /**
     * Entry i names a status; gifLocations[i] and subTitles[i] must describe that same status.
     */
    private String[] titles = {
            "No WiFi settings",
            "Searching for WiFi",
            "Connecting to WiFi",
            "Connected to WiFi",
            "Connecting to Server",
            "Retrieve I.P",
            "Resolving Server",
            "Connecting by WPS",
            "Blink Up Success",
            "Blink Up Failure",
            "Pebble is Offline",
            "Downloading Update",
            "Installing Update"
    };

    private String[] gifLocations = {
            "file:///android_asset/gifs/pebble-status-no-wifi.gif",
            "file:///android_asset/gifs/pebble-status-searching-for-wifi.gif",
            "file:///android_asset/gifs/pebble-status-joining-wifi.gif",
            "file:///android_asset/gifs/pebble-status-connected-to-server.gif",
            "file:///android_asset/gifs/pebble-status-connecting-to-server.gif",
            "file:///android_asset/gifs/pebble-status-getting-ip-address.gif",
            "file:///android_asset/gifs/pebble-status-resolving-server.gif",
            "file:///android_asset/gifs/pebble-status-wps.gif",
            "file:///android_asset/gifs/pebble-status-blinkup-success.gif",
            "file:///android_asset/gifs/pebble-status-blinkup-unsuccessful.gif",
            "file:///android_asset/gifs/pebble-status-internet-offline.gif",
            "file:///android_asset/gifs/pebble-status-downloading-update.gif",
            "file:///android_asset/gifs/pebble-status-installing-update.gif"
    };

    /**
     * Each entry is shown under the title with the same index, so the order must match titles.
     */
    private String[] subTitles = {
            "The Pebble does not have a password or network set. It needs connected to the internet via Blink Up",
            "The Pebble has connection information saved and is now searching for the WiFi network",
            "The Pebble is attempting to connect to the WiFi using the stored credentials",
            "The Pebble has succesfully connected to the internet",
            "The Pebble is connecting to our internal control servers through the internet",
            "The Pebble is recieving an address from your network router",
            "The Pebble is finding a suitable control server to connect with.",
            "The Pebble is connecting to your network using the WPS protocol.",
            "The Pebble has succesfully retreived the network credentials via the app and is connected to the network",
            "The Pebble could not connect to the internet using Blink Up",
            "The Pebble can not reach the internet through your homes WiFi",
            "The Pebble is retrieveing new features from the command server",
            "The Pebble is installing the new features to its internal storage"
    };

    private List<PebbleAdapterEvents> listeners;

    private Typeface robotoLight;
    private Typeface robotoRegular;

    /**
     * Caches the title, image, subtitle and root views once per created card.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public FrameLayout statusView;
        public ImageView gifContainer;
        public TextView subTitle;
        public RelativeLayout root;

        public ViewHolder(View v) {
            super(v);

            name = (TextView) v.findViewById(R.id.textViewCardTitle);
            gifContainer = (ImageView) v.findViewById(R.id.gifHolder);
            subTitle = (TextView) v.findViewById(R.id.textViewCardSubTitle);
            root = (RelativeLayout) v.findViewById(R.id.root);
        }
    }

    /**
     * The data is the fixed arrays above, so the constructor only prepares the listener list and
     * fonts.
     */
    public LEDStatusCodesAdapter(Context context) {
        listeners = new ArrayList<>();

        robotoLight = FontFactory.getInstance(context).getFont(FontFactory.ROBOTO_LIGHT);
        robotoRegular = FontFactory.getInstance(context).getFont(FontFactory.ROBOTO_REGULAR);
    }

    @Override
    public LEDStatusCodesAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.led_status_codes_list_entry, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.name.setText(titles[position]);
        holder.name.setTypeface(robotoLight);

        // Calling into() on a recycled ImageView replaces that view's earlier Glide load, so while
        // scrolling a card does not end up with another row's image.
        Glide
                .with(holder.name.getContext())
                .load(gifLocations[position])
                .into(holder.gifContainer);

        holder.subTitle.setText(subTitles[position]);
        holder.subTitle.setTypeface(robotoLight);
    }

    @Override
    public int getItemCount() {
        // The count follows titles alone. A longer gifLocations or subTitles array is never fully
        // read, and a shorter one throws ArrayIndexOutOfBoundsException during binding.
        return titles.length;
    }

    /**
     * A duplicate registration is ignored.
     */
    public void addListener(PebbleAdapterEvents listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    public void removeListener(PebbleAdapterEvents listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public interface PebbleAdapterEvents {
        void onItemClicked(int id);
    }

}
