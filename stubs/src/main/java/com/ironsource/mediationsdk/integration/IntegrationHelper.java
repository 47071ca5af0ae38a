/* Stand-in for the IronSource SDK: a plain local replacement that serves no real ads. */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;

public class IntegrationHelper {
    /**
     * Only logs the key here; the SDK's helper checks each network adapter's setup.
     */
    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "IronSource stand-in initialized with app key " + IronSource.appKey);
    }
}
