/*
 * Shows a swipeable, step-by-step help tutorial whose title, images and captions are chosen by an
 * integer option passed in the launching intent. onCreate reads the option and calls setContent,
 * which may replace the two parallel page arrays and set the title. Only after that is the
 * carousel sized from the image array and given viewListener. viewListener builds each page on
 * demand by indexing both arrays with the same position. So each mode must leave the image and
 * text arrays with equal lengths, and the title view must be found before setContent runs.
 */
package com.jaldatix.pebble.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldatix.pebble.R;
import com.jaldatix.pebble.factory.FontFactory;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

public class LatestFeaturesActivity extends Activity {
    /**
     * Header text view; it is looked up in onCreate before setContent because every mode method
     * writes its title into it, and a mode method called while it is still null would throw a
     * NullPointerException.
     */
    private TextView pageTitle;
    /**
     * Found after the mode is chosen; its page count is set once, from the length of whichever
     * image array is in place at that moment.
     */
    private CarouselView customCarouselView;

    // Defaults to the Alexa pages when no other mode replaces them
    int[] pageImagesArray = {
            R.drawable.latest_features_alexa_alexa_logo,
            R.drawable.latest_features_alexa_smart_home_button_framed,
            R.drawable.latest_features_alexa_sign_in_framed,
            R.drawable.latest_features_alexa_connected_framed,
            R.drawable.latest_features_alexa_alexa_skills_and_games,
            R.drawable.latest_features_alexa_search_framed,
            R.drawable.latest_features_alexa_enable_framed,
            R.drawable.latest_features_alexa_connect,
            R.drawable.latest_features_alexa_latest_features_button_framed
    };
    /**
     * Captions paired with pageImagesArray index by index: page n shows pageImagesArray[n] with
     * pageTextArray[n], so the two arrays must stay the same length (nine each for these
     * defaults).
     */
    String[] pageTextArray = {
            "Connect your Pebble Air Wifi Controllers to your Alexa Smart Home",
            "Access the Smart Home Connect sign in page ",
            "Enter your account details or register a new account",
            "Your Pebble devices will synchronize with your Alexa account",
            "Open your Alexa app and select Skills & Games",
            "Search for Pebble Air",
            "Enable account linking",
            "Sign in to link your Pebble and Alexa accounts",
            "View these steps anytime by selecting the Latest Features button"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_features);

        // The Roboto Light font is fetched through FontFactory with this activity as context and
        // applied to the title before any mode text is set.
        pageTitle = (TextView) this.findViewById(R.id.whatsNewText);
        pageTitle.setTypeface(FontFactory
                .getInstance(this)
                .getFont(FontFactory.ROBOTO_LIGHT));

        // When the launching intent carries no extra under this key the option is 1, the Alexa
        // tutorial. Any value that matches no case in setContent, such as 0, leaves the arrays at
        // their Alexa field defaults and sets no title text. Option 8's method assigns nothing
        // either, so it gives the same result.
        setContent(getIntent()
                .getIntExtra("com.pebble.HELP_OPTION_KEY",
                        1));

        // This must come after setContent, because the page count is read from the array the mode
        // just installed: 12 pages for option 2, 5 for option 6. Sizing the carousel earlier would
        // use the 9 Alexa defaults instead.
        customCarouselView = (CarouselView) findViewById(R.id.carouselView);
        customCarouselView.setPageCount(pageImagesArray.length);
        // The listener reads the array fields when a page is requested, not when it was created,
        // so it sees the arrays that setContent installed.
        customCarouselView.setViewListener(viewListener);

        final ImageView backButton = (ImageView)findViewById(R.id.backButton);
        // Tapping the back image closes this activity and returns to the screen below it in the
        // task.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds one page per position, from 0 to the page count minus one. The same position indexes
     * pageTextArray and pageImagesArray, so a text array shorter than the image array throws
     * ArrayIndexOutOfBoundsException on the last pages, and a longer one leaves its extra captions
     * unshown. As a field initializer it exists before onCreate runs, but it reads the arrays only
     * when the carousel asks for a page.
     */
    ViewListener viewListener = new ViewListener() {
        @Override
        public View setViewForPosition(int position) {
            // A new child view is inflated for every requested page, with no parent passed, and
            // handed back to the carousel to display.
            View customView = getLayoutInflater().inflate(R.layout.carousel_child_view, null);
            //set view attributes here
            TextView pageText = (TextView)customView.findViewById(R.id.pageText);
            pageText.setText(pageTextArray[position]);

            ImageView pageImage = (ImageView)customView.findViewById(R.id.pageImage);
            pageImage.setImageResource(pageImagesArray[position]);
            return customView;
        }
    };

    /**
     * Maps the option number to a mode: 1 Alexa, 2 new app layout, 3 adding a Pebble, 4 WiFi
     * connection, 5 sending a share, 6 using a share key, 7 timers, 8 LED status codes. Modes 1 to
     * 7 assign new arrays to both fields rather than editing the existing ones. So the field
     * defaults survive only when the chosen branch assigns nothing.
     */
    private void setContent(int option) {
        switch (option) {
            case 1:
                setToAlexaMode();
                break;
            case 2:
                setToNewAppLayoutMode();
                break;
            case 3:
                setToAddingANewPebbleMode();
                break;
            case 4:
                setToConnectToInternetMode();
                break;
            case 5:
                setToSharingYourPebbleMode();
                break;
            case 6:
                setToUsingAShareKeyMode();
                break;
            case 7:
                setToUsingATimerMode();
                break;
            case 8:
                setToLEDStatusCodesMode();
                break;
        }
    }

    /**
     * Installs the same nine Alexa images and captions as the field defaults. A missing extra
     * therefore gives identical pages, and differs from an unmatched option only in that the title
     * text is set.
     */
    private void setToAlexaMode() {
        pageTitle.setText("Pebble Alexa");
        pageImagesArray = new int[]{
                R.drawable.latest_features_alexa_alexa_logo,
                R.drawable.latest_features_alexa_smart_home_button_framed,
                R.drawable.latest_features_alexa_sign_in_framed,
                R.drawable.latest_features_alexa_connected_framed,
                R.drawable.latest_features_alexa_alexa_skills_and_games,
                R.drawable.latest_features_alexa_search_framed,
                R.drawable.latest_features_alexa_enable_framed,
                R.drawable.latest_features_alexa_connect,
                R.drawable.latest_features_alexa_latest_features_button_framed,
        };

        pageTextArray = new String[]{
                "Connect your Pebble Air Wifi Controllers to your Alexa Smart Home",
                "Access the Smart Home Connect sign in page ",
                "Enter your account details or register a new account",
                "Your Pebble devices will synchronize with your Alexa account",
                "Open your Alexa app and select Skills & Games",
                "Search for Pebble Air",
                "Enable account linking",
                "Sign in to link your Pebble and Alexa accounts",
                "View these steps anytime by selecting the Latest Features button"
        };
    }

    /**
     * Twelve pages, twelve images to twelve captions. The first three refer to the printed setup
     * guide's steps, and the layout tour starts at index 3.
     */
    private void setToNewAppLayoutMode() {
        pageTitle.setText("New Layout");

        pageImagesArray = new int[]{
                R.drawable.tutorial_new_ui_quick_start_guide_cover,
                R.drawable.tutorial_new_ui_quick_start_guide_step_3,
                R.drawable.tutorial_new_ui_quick_start_guide_step_4,
                R.drawable.tutorial_new_ui,
                R.drawable.tutorial_navigation_button,
                R.drawable.tutorial_buttons,
                R.drawable.tutorial_power_button,
                R.drawable.tutorial_temperature_controls,
                R.drawable.tutorial_settings,
                R.drawable.tutorial_timer,
                R.drawable.tutorial_pebbles,
                R.drawable.tutorial_help
        };

        pageTextArray = new String[]{
                "Note: Due to an App update this version differs from the supplied Quick Setup Guide. \n\nSwipe right to continue the tutorial →",
                "Settings, Manage Pebbles (Step 3) has been replaced with the \"Let's Get Started\" button.",
                "Next, goto to Step 4 \"Blinkup Pebble\" and follow the guide.",
                "We have made some cosmetic changes to the layout of the app in the hope that it will become easier and more intuitve to operate.",
                "The first change is the navigation button. Press this to open the menu that you will use to navigate the app.",
                "The action buttons are now located at the bottom of the screen, the extras button will show when necessary",
                "The on/off buttons at the top of the screen have been replaced with a toggling power button in the middle of the screen",
                "Adjust the circular slider to set the temperature",
                "The settings menu for the Pebble can be accessed by pressing the button in the top left corner",
                "Timers for the Pebble are set by pressing the button in the top right of the screen",
                "Open the navigation menu and select `My Pebbles` to switch between multiple Pebbles",
                "The help menu is also accessed from within the navigation menu.\n\nYou can access this tutorial at any time by selecting `New App Layout` from the help menu"
        };
    }

    /**
     * Six pages, from the navigation button to the newly added Pebble entry; both arrays hold six
     * entries.
     */
    private void setToAddingANewPebbleMode() {
        pageTitle.setText("Add a Pebble");

        pageImagesArray = new int[] {
                R.drawable.navigation_button,
                R.drawable.add_pebble,
                R.drawable.add_pebble_add,
                R.drawable.add_pebble_name,
                R.drawable.add_pebble_add_button,
                R.drawable.add_pebble_new,
        };

        pageTextArray = new String[]{
                "Open the navigation menu.\n\nSwipe right to continue the tutorial →",
                "Select `My Pebbles` from the navigation menu",
                "Press the add new Pebble button",
                "Enter a name for your Pebble",
                "Tap the `Add` button",
                "The new Pebble will now appear, tap on the Pebble to complete set up"
        };
    }

    /**
     * Eleven pages. tutorial_blinkup_send fills indices 5, 6 and 7, so the network choice,
     * password entry and Send Blinkup captions all show the same screen. Keep the repeats when
     * editing, or every caption after them shifts onto the wrong image.
     */
    private void setToConnectToInternetMode() {
        pageTitle.setText("Connecting to WiFi");

        pageImagesArray = new int[]{
                R.drawable.navigation_button,
                R.drawable.add_pebble,
                R.drawable.add_pebble_new,
                R.drawable.tutorial_blinkup_setup,
                R.drawable.tutorial_blinkup_button,
                R.drawable.tutorial_blinkup_send,
                R.drawable.tutorial_blinkup_send,
                R.drawable.tutorial_blinkup_send,
                R.drawable.tutorial_blinkup_dscreen,
                R.drawable.tutorial_conneting_blinkup,
                R.drawable.tutorial_blinup_blinking,
        };

        pageTextArray = new String[]{
                "Open the navigation menu.\n\nSwipe right to continue the tutorial →",
                "Select `My Pebbles` from the navigation menu",
                "Tap on the Pebble you want to connect to the internet",
                "Select `Continue Setup`",
                "Tap the `Blink Up` button",
                "Choose your Wifi network. If you have not connected to WiFi before you may need to manually enter the name (SSID) of your Wifi network.",
                "Add the password for your Wifi Connection.",
                "Press the `Send Blinkup` button",
                "A countdown timer will begin indicating that Blink Up is about to begin.",
                "Place the Pebble on the phone’s screen before the countdown ends",
                "The phone screen will blink passing connection data to the Pebble. A popup message will apear indicating success or failure."
        };
    }

    /**
     * Six pages for generating a share key; the four-digit key named in the last caption is the
     * one option 6 walks through entering.
     */
    private void setToSharingYourPebbleMode() {
        pageTitle.setText("Sharing - Send");

        pageImagesArray = new int[]{
                R.drawable.navigation_button,
                R.drawable.add_pebble,
                R.drawable.tutorial_share_key,
                R.drawable.tutorial_share_select,
                R.drawable.tutorial_share_generate,
                R.drawable.tutorial_share_key_generatwd
        };

        pageTextArray = new String[]{
                "Open the navigation menu.\n\nSwipe right to continue the tutorial →",
                "Select Share My Pebble from the navigation menu.",
                "Press the `Share Pebble` button",
                "Select the Pebbles you would like to share.",
                "Press the Generate share key button",
                "A four digit code will be displayed that can be used to share the Pebble. ( see using a share key for more info )"
        };

    }

    /**
     * Five pages; add_pebble appears at indices 1 and 4, first with the menu caption and last with
     * the caption about the `My Pebbles` list.
     */
    private void setToUsingAShareKeyMode() {
        pageTitle.setText("Sharing - Add");

        pageImagesArray = new int[]{
                R.drawable.navigation_button,
                R.drawable.add_pebble,
                R.drawable.share_key_button,
                R.drawable.enter_share_key,
                R.drawable.add_pebble
        };

        pageTextArray = new String[]{
                "Open the navigation menu.\n\nSwipe right to continue the tutorial →",
                "Select Share My Pebble from the navigation menu",
                "Press the enter share key button",
                "Enter the 4 digit share key",
                "You can now select the Pebble from the `My Pebbles` menu"
        };
    }

    /**
     * Six timer pages, with image and caption arrays matching at six entries as the carousel
     * requires.
     */
    private void setToUsingATimerMode() {
        pageTitle.setText("Timers");

        pageImagesArray = new int[]{
                R.drawable.tutorial_timer_button,
                R.drawable.tutorial_timer_entry,
                R.drawable.tutorial_timer_set_time,
                R.drawable.tutorial_timer_set,
                R.drawable.tutorial_timer_activated,
                R.drawable.tutorial_timer_done
        };

        pageTextArray = new String[]{
                "Press the timer button.\n\nSwipe right to continue the tutorial →",
                "Tap on the day that you wish to set the timer for, in this example we are choosing today.",
                "Choose a start and end time as well as other configuration options.",
                "Tap `Submit`",
                "Once the timer details have been sent to the server the enabled switch will activate.",
                "The system will now activate or deactivate the timer command at the correct time."
        };
    }

    private void setToLEDStatusCodesMode() {};
}
