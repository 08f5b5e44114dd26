/*
 * Puts one private SharedPreferences file behind static getters and setters, so any Context can
 * read or write a setting by key without holding this Application. The same Application builds one
 * analytics Tracker on demand. Setters use apply(), which updates the in-memory copy at once and
 * writes to disk in the background, so a get right after a set already sees the new value.
 */
package zensator.com.agrotime.main;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import zensator.com.agrotime.R;

/**
 * Application class named in the manifest. Keeps the app's single preferences file (chosen
 * categories, places, favourites and notification settings) and the analytics tracker.
 */
public class MyApplication extends Application {

    /**
     * Every getter and setter goes through this one file name; changing it would leave settings
     * saved earlier in the old file, unread.
     */
    private static final String PREFERENCES_NAME = "zensator.com.agrotime";

    private Tracker mTracker;

    /**
     * Made on first use from the settings in R.xml.global_tracker, then reused.
     */
    synchronized public Tracker getDefaultTracker() {
        // The method is synchronized, so two threads asking at the same moment still share one
        // Tracker instead of each making their own.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getFromSharedPreferencesString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static int getFromSharedPreferencesInteger(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static boolean getFromSharedPreferencesBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setToSharedPreferencesString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void setToSharedPreferencesInteger(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void setToSharedPreferencesBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
