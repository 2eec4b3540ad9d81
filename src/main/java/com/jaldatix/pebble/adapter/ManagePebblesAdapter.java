/*
 * Shows each saved heat pump as a card with its name, remote brand and model, a power status color
 * and an on/off button, and reports taps to registered listeners by name. The name list is held by
 * reference; updateWithNewValues or refresh replaces it, and removeItemAt shrinks it. The on/off
 * button stores the new power state in Application, rebinds the card so its button and color
 * follow that state, and then tells every listener. A long press passes the name to the hosting
 * ManagePebblesActivity for its popup.
 */
package com.jaldatix.pebble.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldatix.pebble.Application;
import com.jaldatix.pebble.R;
import com.jaldatix.pebble.activity.ManagePebblesActivity;
import com.jaldatix.pebble.factory.FontFactory;
import com.jaldatix.pebble.remote.Remotes;

import java.util.ArrayList;
import java.util.List;

public class ManagePebblesAdapter extends RecyclerView.Adapter<ManagePebblesAdapter.ViewHolder> {

    private String TAG = ManagePebblesAdapter.class.getSimpleName();

    /**
     * Held by reference, not copied, so removeItemAt also removes the entry from the list passed
     * in.
     */
    private List<String> mDataset;
    private List<PebbleAdapterEvents> listeners;

    private Typeface robotoLight;
    private Typeface robotoRegular;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView remote;
        public FrameLayout statusView;
        public RelativeLayout root;
        public CardView card;
        public TextView macAddress;
        public Button onOffButton;

        public ViewHolder(View v) {
            super(v);

            name = (TextView) v.findViewById(R.id.textViewCardTitle);
            card = (CardView) v.findViewById(R.id.card_view);
            remote = (TextView) v.findViewById(R.id.textViewRemote);
            root = (RelativeLayout) v.findViewById(R.id.root);
            statusView = (FrameLayout) v.findViewById(R.id.frameLayoutStatusBar);
            onOffButton = (Button) v.findViewById(R.id.onOffButton);
        }
    }

    public ManagePebblesAdapter(Context context, List<String> dataSet) {
        mDataset = dataSet;
        listeners = new ArrayList<>();

        robotoLight = FontFactory.getInstance(context).getFont(FontFactory.ROBOTO_LIGHT);
        robotoRegular = FontFactory.getInstance(context).getFont(FontFactory.ROBOTO_REGULAR);
    }

    /**
     * Replaces the whole list and redraws every row. newValues must not be null, because its size
     * is logged before it is stored.
     */
    public void updateWithNewValues(List<String> newValues) {
        Log.d(TAG, "updateWithNewValues " + newValues.size());
        mDataset = newValues;
        notifyDataSetChanged();
    }

    public void removeItemAt(int position, Context context) {
        // notifyItemRemoved lets the RecyclerView animate the removal and move the later rows up.
        // Their click handlers read getAdapterPosition, so they still find the right names.
        mDataset.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ManagePebblesAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.manage_pebble_list_entry, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.name.setText(mDataset.get(position));
        holder.name.setTypeface(robotoLight);

        // Set the Remote type text for the card
        if (Application.getRemote(mDataset.get(position)) != Remotes.NONE) {
            holder.remote.setText(Application.getBrand(mDataset.get(position)) + " " + Application.getRemote(mDataset.get(position)).toString());
        } else {
            holder.remote.setText(R.string.scr_no_remote);
        }

        // Change the shadow of the card if it is the currently selected one.
        if (mDataset.get(position).trim().equalsIgnoreCase(Application.getActiveHeatpump().trim())) {
            holder.card.setCardElevation(26);
        } else {
            holder.card.setCardElevation(2);
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current position rather than the one it was
                // bound at, so taps after insertions or removals still find the right name. It
                // returns NO_POSITION while the row is being removed or the data is being
                // replaced.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                for (PebbleAdapterEvents listener : listeners) {
                    listener.onItemClicked(mDataset.get(pos));
                }
            }
        });

        // A long press opens the card's menu: rename, BlinkUp, delete.
        holder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return false;
                }
                ((ManagePebblesActivity) v.getContext()).showPopup(mDataset.get(pos), v);
                return true;
            }
        });

        // This default handler powers the unit off. Later in the same bind it is replaced when the
        // stored state is 0, so only cards in some other state keep it.
        holder.onOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                holder.onOffButton.setText("TURN ON");

                // Storing 0 before rebinding makes onBindViewHolder take the state-0 branch, which
                // swaps in the turn-on handler and sets the text and color again.
                Application.setPowerState(0, mDataset.get(pos));

                int colorStatusPoweredOff = ContextCompat.getColor(holder.root.getContext(), R.color.colorStatusPoweredOff);

                holder.statusView.setBackgroundColor(colorStatusPoweredOff);
                // Rebinding reruns this whole method for the same holder, including attaching the
                // listeners again.
                onBindViewHolder(holder, pos);

                for (PebbleAdapterEvents listener : listeners) {
                    listener.onItemOffClicked(mDataset.get(pos));
                }
            }
        });

        // The color starts as powered-on. State 0 can override it, and then the not-blinked-up
        // check can override both, so that check wins.
        int statusColor = ContextCompat.getColor(holder.root.getContext(), R.color.colorStatusPoweredOn);

        // For example, with state 0 the button reads TURN ON, the bar takes the powered-off color,
        // and the handler set above is replaced by one that stores 1.
        if (Application.getPowerState(mDataset.get(position)) == 0) {
            holder.onOffButton.setText("TURN ON");

            statusColor = ContextCompat.getColor(holder.root.getContext(), R.color.colorStatusPoweredOff);

            holder.onOffButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }

                    holder.onOffButton.setText("TURN OFF");

                    int colorStatusPoweredOn = ContextCompat.getColor(holder.root.getContext(), R.color.colorStatusPoweredOn);
                    holder.statusView.setBackgroundColor(colorStatusPoweredOn);

                    Application.setPowerState(1, mDataset.get(pos));
                    onBindViewHolder(holder, pos);

                    for (PebbleAdapterEvents listener : listeners) {
                        listener.onItemOnClicked(mDataset.get(pos));
                    }
                }
            });
        } else {
            holder.onOffButton.setText("TURN OFF");
        }

        // A Pebble without an agent has not been blinked up yet.
        if ("".equals(Application.getAgent(mDataset.get(position)))) {
            statusColor = ContextCompat.getColor(holder.root.getContext(), R.color.colorStatusNotBlinkedUp);
        }

        // The color is applied once, after all the overrides, so each bind sets exactly one status
        // color.
        holder.statusView.setBackgroundColor(statusColor);
    }

    /**
     * Reloads names from Application and drops any list given earlier; the adapter then holds the
     * list that getListOfHeatpumpsArray returns.
     */
    public void refresh() {
        mDataset = Application.getListOfHeatpumpsArray();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * A duplicate registration is ignored, so each listener is called once per event.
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

    /**
     * onItemOnClicked and onItemOffClicked fire only after the new power state is stored and the
     * card is rebound, so listeners see the updated state.
     */
    public interface PebbleAdapterEvents {
        void onItemClicked(String pebbleName);

        void onItemOnClicked(String pebbleName);

        void onItemOffClicked(String pebbleName);
    }
}
