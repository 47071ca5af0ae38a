package com.welbelia.player;

import android.util.Log;

/**
 * Records ad events, one info log line each, with the provider they came from.
 */
public class GSMetrics {
    /**
     * Tests count these lines by tag and message prefix, so keep both unchanged.
     */
    private static final String TAG = "GSMetrics";

    public static void trackAdShown(String provider) {
        Log.i(TAG, "ad shown: " + provider);
    }

    public static void trackAdClicked(String provider) {
        Log.i(TAG, "ad clicked: " + provider);
    }

    public static void trackAdLoadFailed(String provider) {
        Log.i(TAG, "ad load failed: " + provider);
    }
}
