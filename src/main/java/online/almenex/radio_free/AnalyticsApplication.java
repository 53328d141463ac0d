/*
 * Gives the app one shared analytics Tracker, created lazily on the first request and returned
 * unchanged after that.
 */
package online.almenex.radio_free;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {

    private Tracker mTracker;

    /**
     * The app's one Tracker, made on first use.
     */
    synchronized public Tracker getDefaultTracker() {
        // The synchronized method keeps two concurrent first calls from each building their own
        // Tracker.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
        }
        return mTracker;
    }

}
