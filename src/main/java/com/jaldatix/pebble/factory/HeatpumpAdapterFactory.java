/*
 * Turns a heat pump brand index (0 to 40) into an ArrayAdapter of that brand's remote models,
 * built from a string-array resource with the adapter_text_view row layout. Each
 * getHeatpumpAdapter call also records three facts about the brand in instance fields: an
 * alternate brand name, and whether the spinner and the test button should be enabled. The getters
 * report only on the most recent call, so callers call getHeatpumpAdapter first and read the
 * getters before the next call. Brands without their own remote list get an adapter over
 * empty_remote_arrays, their name in alternateBrand, and both flags false.
 */
package com.jaldatix.pebble.factory;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.jaldatix.pebble.R;

/**
 * The per-call state lives in instance fields rather than static ones, so separate instances never
 * change each other's getter results.
 */
public class HeatpumpAdapterFactory {

    /**
     * Used only to load the string-array resources; held for the factory's lifetime.
     */
    private Context context;
    /**
     * Empty for a brand with its own remote list; otherwise the name of a brand without one, e.g.
     * "Lennox" after index 23.
     */
    private String alternateBrand;
    /**
     * Set to false in exactly the cases that also set alternateBrand, so after a call a false
     * value always comes with a non-empty brand name.
     */
    private boolean spinnerEnabled;
    /**
     * Each case sets this together with spinnerEnabled, so after any call the two hold the same
     * value.
     */
    private boolean testButtonEnabled;

    /**
     * Default constructor
     * @param context Application context
     */
    public HeatpumpAdapterFactory(Context context) {
        // These defaults describe a brand with supported remotes. getHeatpumpAdapter restores them
        // at the start of each call, and the unsupported cases below then clear them.
        this.context = context;
        this.alternateBrand = "";
        this.spinnerEnabled = true;
        this.testButtonEnabled = true;
    }

    /**
     * Get and Adapter for the given heat pump brand
     * @param index Index of the brand
     * @return ArrayAdapter<CharSequence> for the given brand
     */
    public ArrayAdapter<CharSequence> getHeatpumpAdapter(int index) {
        // The reset must happen before the switch: after getHeatpumpAdapter(23) leaves "Lennox"
        // and both flags false, a following getHeatpumpAdapter(0) would otherwise still report
        // Lennox and disabled controls, because supported cases never touch these fields.
        this.alternateBrand = "";
        this.spinnerEnabled = true;
        this.testButtonEnabled = true;
        // Stays null when index matches no case, e.g. -1 or 41; the fields then keep the values
        // just reset, so the getters describe a supported brand even though no adapter is
        // returned.
        ArrayAdapter<CharSequence> adapter = null;
        // Cases run without gaps from 0 to 40, and each index is fixed to one brand; inserting a
        // brand in the middle would shift the meaning of every later index.
        switch(index) {
            case 0:
                // Every supported case follows this pattern: the brand's own string array, shown
                // with the adapter_text_view row layout, with the reset defaults left in place.
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.F_remote_arrays, R.layout.adapter_text_view);
                break;

            case 1:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.T_remote_arrays, R.layout.adapter_text_view);
                break;

            case 2:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.M_remote_arrays, R.layout.adapter_text_view);
                break;

            case 3:
                // Unlike its neighbours, this resource name has no _remote_arrays suffix; it is
                // used as it stands.
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.Mitsubishi_Heavy, R.layout.adapter_text_view);
                break;

            case 4:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.Daikin_remote_arrays, R.layout.adapter_text_view);
                break;

            case 5:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.Acson_remote_arrays, R.layout.adapter_text_view);
                break;

            case 6:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.Carrier_remote_arrays, R.layout.adapter_text_view);
                break;

            case 7:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.Hitachi_remote_arrays, R.layout.adapter_text_view);
                break;

            case 8:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.Panasonic_remote_arrays, R.layout.adapter_text_view);
                break;

            case 9:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.Sanyo_remote_arrays, R.layout.adapter_text_view);
                break;

            case 10:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.Gree_remote_arrays, R.layout.adapter_text_view);
                break;

            case 11:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.Samsung_remote_arrays, R.layout.adapter_text_view);
                break;

            case 12:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.LG_remote_arrays, R.layout.adapter_text_view);
                break;

            case 13:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.York_remote_arrays, R.layout.adapter_text_view);
                break;

            case 14:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.Haier_remote_arrays, R.layout.adapter_text_view);
                break;

            case 15:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.Midea_remote_arrays, R.layout.adapter_text_view);
                break;

            case 16:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.Trane_remote_arrays, R.layout.adapter_text_view);
                break;

            case 17:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.TECO_remote_arrays, R.layout.adapter_text_view);
                break;

            case 18:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.Electrolux_remote_arrays, R.layout.adapter_text_view);
                break;

            case 19:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.Loren_remote_arrays, R.layout.adapter_text_view);
                break;

            case 20:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.TCL_remote_arrays, R.layout.adapter_text_view);
                break;

            case 21:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.GoldStar_remote_arrays, R.layout.adapter_text_view);
                break;

            case 22:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.AUX_remote_arrays, R.layout.adapter_text_view);
                break;

            case 23:
                // First unsupported brand. It records the name, still returns a non-null adapter
                // (over empty_remote_arrays), and disables both controls; cases 24, 25, 27 to 34
                // and 40 repeat this pattern with their own names.
                this.alternateBrand = "Lennox";
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.empty_remote_arrays, R.layout.adapter_text_view);
                // Both flags are cleared after the adapter is built, so the getters describe this
                // brand once the method returns.
                this.spinnerEnabled = false;
                this.testButtonEnabled = false;
                break;

            case 24:
                this.alternateBrand = "Kelvinator";
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.empty_remote_arrays, R.layout.adapter_text_view);
                this.spinnerEnabled = false;
                this.testButtonEnabled = false;
                break;

            case 25:
                this.alternateBrand = "Airwell";
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.empty_remote_arrays, R.layout.adapter_text_view);
                this.spinnerEnabled = false;
                this.testButtonEnabled = false;
                break;

            case 26:
                // Index 26 is a supported brand between unsupported ones, so it keeps the default
                // flags and an empty alternateBrand.
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.DeLonghi_remote_arrays, R.layout.adapter_text_view);
                break;

            case 27:
                // Unsupported again from here through case 34, following the same pattern as case
                // 23.
                this.alternateBrand = "Westinghouse";
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.empty_remote_arrays, R.layout.adapter_text_view);
                this.spinnerEnabled = false;
                this.testButtonEnabled = false;
                break;

            case 28:
                this.alternateBrand = "ActronAir";
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.empty_remote_arrays, R.layout.adapter_text_view);
                this.spinnerEnabled = false;
                this.testButtonEnabled = false;
                break;

            case 29:
                this.alternateBrand = "MDV";
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.empty_remote_arrays, R.layout.adapter_text_view);
                this.spinnerEnabled = false;
                this.testButtonEnabled = false;
                break;

            case 30:
                this.alternateBrand = "Senville";
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.empty_remote_arrays, R.layout.adapter_text_view);
                this.spinnerEnabled = false;
                this.testButtonEnabled = false;
                break;

            case 31:
                this.alternateBrand = "Kilmaire";
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.empty_remote_arrays, R.layout.adapter_text_view);
                this.spinnerEnabled = false;
                this.testButtonEnabled = false;
                break;

            case 32:
                this.alternateBrand = "Napoleon";
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.empty_remote_arrays, R.layout.adapter_text_view);
                this.spinnerEnabled = false;
                this.testButtonEnabled = false;
                break;

            case 33:
                this.alternateBrand = "Air-Con";
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.empty_remote_arrays, R.layout.adapter_text_view);
                this.spinnerEnabled = false;
                this.testButtonEnabled = false;
                break;

            case 34:
                this.alternateBrand = "Pioneer";
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.empty_remote_arrays, R.layout.adapter_text_view);
                this.spinnerEnabled = false;
                this.testButtonEnabled = false;
                break;

            case 35:
                // Supported brands resume here and run through 39, each keeping the defaults set
                // at the top of the method.
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.Whirlpool_remote_arrays, R.layout.adapter_text_view);
                break;

            case 36:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.Friedrich_remote_arrays, R.layout.adapter_text_view);
                break;

            case 37:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.National_remote_arrays, R.layout.adapter_text_view);
                break;

            case 38:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.Braemar_remote_arrays, R.layout.adapter_text_view);
                break;

            case 39:
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.IdealAir_remote_arrays, R.layout.adapter_text_view);
                break;

            case 40:
                // Last case handled; like 23 to 25 and 27 to 34, it reports an unsupported brand,
                // and any higher index falls out of the switch with a null adapter.
                this.alternateBrand = "InnovaAir";
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.empty_remote_arrays, R.layout.adapter_text_view);
                this.spinnerEnabled = false;
                this.testButtonEnabled = false;
                break;
        }

        // The fields are set before returning, so the getters already describe this adapter when
        // the caller receives it.
        return adapter;
    }

    /**
     * Gets an alternate brand for the most recently obtained ArrayAdapter
     * @return alternate brand if one was set, or "" if not
     */
    public String getAlternateBrand() {
        // Holds the name set by the unsupported case of the most recent call, or "" when that call
        // was for a supported brand.
        return this.alternateBrand;
    }

    /**
     * Whether or not the spinner should be enabled
     * @return true if enabled, false if not
     */
    public boolean spinnerEnabled() {
        // False when the most recent call was for an unsupported brand, like
        // testButtonEnabled.
        return this.spinnerEnabled;
    }

    /**
     * Whether or not the test button should be enabled
     * @return true if enabled, false if not
     */
    public boolean testButtonEnabled() {
        // An index outside 0 to 40 leaves this at true even though the returned adapter is null.
        return this.testButtonEnabled;
    }

}
