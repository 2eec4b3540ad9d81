/*
 * Shows a fixed list of help topics in a RecyclerView and reports taps as numeric IDs to
 * registered listeners. The constructor builds the topic titles and their IDs as two parallel
 * sequences. Each bound row's click handler looks up the ID for the position it was bound at and
 * calls onItemClicked on every listener, in registration order.
 */
package com.jaldatix.pebble.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldatix.pebble.R;
import com.jaldatix.pebble.factory.FontFactory;

import java.util.ArrayList;
import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.ViewHolder> {

    private String TAG = HelpAdapter.class.getSimpleName();

    private List<String> mDataset;
    /**
     * Parallel to mDataset: mDatasetIDs[i] is the ID reported for topic i.
     */
    private int[] mDatasetIDs;
    private List<PebbleAdapterEvents> listeners;

    private Typeface robotoLight;
    private Typeface robotoRegular;

    /**
     * Looks up the title and the clickable root once per created row, so binding does not search
     * the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public FrameLayout statusView;
        public RelativeLayout root;

        public ViewHolder(View v) {
            super(v);

            name = (TextView) v.findViewById(R.id.textViewCardTitle);
            root = (RelativeLayout) v.findViewById(R.id.root);
        }
    }

    public HelpAdapter(Context context) {
        mDataset = new ArrayList<>();
        mDataset.add("New App Layout");
        mDataset.add("Adding a new Pebble");
        mDataset.add("Connecting your Pebble to the Internet");
        mDataset.add("Sharing your Pebble");
        mDataset.add("Using a share key");
        mDataset.add("Using a timer to control your pebble");
        mDataset.add("Pebble LED status codes");
        mDataset.add("Online Pebble Manual");
        mDataset.add("Online Blink up Manual");

        // IDs run from 2 to 10 in the order of mDataset, so the tap on "New App Layout" reports 2.
        // The array length must match the number of topics added above.
        mDatasetIDs = new int[9];

        for (int i = 0; i < mDatasetIDs.length; i++) {
            mDatasetIDs[i] = i + 2;
        }

        listeners = new ArrayList<>();

        robotoLight = FontFactory.getInstance(context).getFont(FontFactory.ROBOTO_LIGHT);
        robotoRegular = FontFactory.getInstance(context).getFont(FontFactory.ROBOTO_REGULAR);
    }

    @Override
    public HelpAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.help_list_entry, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.name.setText(mDataset.get(position));
        holder.name.setTypeface(robotoLight);

        // position is captured at bind time. The list never changes after construction, so the
        // captured value stays correct for this row.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Iterates the live listeners list, so a listener added after the row was bound is
                // still notified.
                for (PebbleAdapterEvents listener : listeners) {
                    listener.onItemClicked(mDatasetIDs[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * A duplicate registration is ignored, so each listener is called once per tap.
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
