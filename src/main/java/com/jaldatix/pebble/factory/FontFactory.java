package com.jaldatix.pebble.factory;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads the six Roboto typefaces from assets once and hands out the same shared Typeface objects,
 * so views don't read a font file on every call.
 */
public class FontFactory {

    //defined custom fonts

    /**
     * Roboto-Light font
     */
    public static final int ROBOTO_LIGHT = 98;
    /**
     * Roboto-Regular font
     */
    public static final int ROBOTO_REGULAR = 99;
    /**
     * RobotoCondensed-Regular font
     */
    public static final int ROBOTO_CONDENSED_REGULAR = 100;
    /**
     * RobotoCondensed-Light font
     */
    public static final int ROBOTO_CONDENSED_LIGHT = 101;
    /**
     * RobotoCondensed-Bold font
     */
    public static final int ROBOTO_CONDENSED_BOLD = 102;
    /**
     * Roboto-Medium font
     */
    public static final int ROBOTO_MEDIUM = 103;

    /**
     * Instance of this class
     */
    private static FontFactory instance;
    /**
     * Creation is guarded by this flag rather than a null check on instance. Once it is true,
     * getInstance never builds again.
     */
    private static boolean isInstantiated = false;

    //custom Typeface objects
    private Typeface robotoLight;
    private Typeface robotoRegular;
    private Typeface robotoCondensedRegular;
    private Typeface robotoCondensedLight;
    private Typeface robotoCondensedBold;
    private Typeface robotoMedium;

    /**
     * Every file must exist under assets/fonts. createFromAsset throws on a missing path, and
     * because all six load here, one missing file stops the whole factory from being built.
     */
    private FontFactory(Context context) {

        //initialize the Typeface objects
        robotoLight = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        robotoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        robotoCondensedRegular = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Regular.ttf");
        robotoCondensedLight = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Light.ttf");
        robotoCondensedBold = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Bold.ttf");
        robotoMedium = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
    }

    /**
     * Gets an instance of the FontFactory class
     * @param context Application context
     * @return instance of the FontFactory
     */
    public static FontFactory getInstance(Context context) {
        // Only the first caller's context is used to read the assets. Contexts passed on later
        // calls are ignored.
        if (!isInstantiated) {
            instance = new FontFactory(context);
            isInstantiated = true;
        }
        return instance;
    }

    /**
     * Gets a specified font
     * @param font int representing desired font. Use static fields.
     * @return Typeface object of specified font
     */
    public Typeface getFont(int font) {
        // The constants 98 to 103 are only distinct keys. Any other value, including 0, falls back
        // to Roboto-Light.
        switch (font) {
            case ROBOTO_LIGHT:
                return robotoLight;
            case ROBOTO_REGULAR:
                return robotoRegular;
            case ROBOTO_CONDENSED_REGULAR:
                return robotoCondensedRegular;
            case ROBOTO_CONDENSED_LIGHT:
                return robotoCondensedLight;
            case ROBOTO_CONDENSED_BOLD:
                return robotoCondensedBold;
            case ROBOTO_MEDIUM:
                return robotoMedium;

            default:
                return robotoLight;
        }
    }

}
