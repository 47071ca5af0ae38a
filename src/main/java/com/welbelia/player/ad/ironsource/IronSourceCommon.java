/*
 * Holds the IronSource SDK state shared by the banner and fullscreen providers in one instance,
 * which instance() creates on its first call. init reads the app key and runs its body once. Pause
 * and resume reach the SDK only on a real state change, and both do nothing until init has run.
 */
package com.welbelia.player.ad.ironsource;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.GSGameWrapperActivity;
import com.welbelia.player.R;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

public class IronSourceCommon {
    private boolean _isAvailable;
    private boolean _isInitialized;
    private boolean _appPaused;

    public static IronSourceCommon INSTANCE = null;

    public static IronSourceCommon instance() {
        if (INSTANCE == null) {
            INSTANCE = new IronSourceCommon();
        }
        return INSTANCE;
    }

    public IronSourceCommon () {
        _isAvailable = false;
        _isInitialized = false;
        _appPaused = false;
    }

    public boolean isAvailable() {
        return _isAvailable;
    }

    public synchronized void init() {
        if (_isInitialized)
            return;

        // The player activity must be a GSGameWrapperActivity for this cast to succeed, and it
        // serves as the context for the resource lookup.
        GSGameWrapperActivity ctx = (GSGameWrapperActivity) GSPlayerActivity.Instance;
        String appKey = ctx.getResources().getString(R.string.GSIronSourceAppKey);

        // With an empty key the SDK is never started and _isAvailable stays false, yet
        // _isInitialized is still set, so later init calls do not retry.
        if (appKey != null && !appKey.isEmpty()) {
            IronSource.init(ctx, appKey);
            IntegrationHelper.validateIntegration(ctx);

            _isAvailable = true;
        }

        _isInitialized = true;
    }

    public synchronized void onPause() {
        // Both providers forward their lifecycle here, and the flag collapses repeats: a banner
        // onPause followed by a fullscreen onPause reaches the SDK once.
        if (_appPaused || !_isInitialized)
            return;

        _appPaused = true;
        IronSource.onPause(GSPlayerActivity.Instance);
    }

    public synchronized void onResume() {
        if (!_appPaused || !_isInitialized)
            return;

        IronSource.onResume(GSPlayerActivity.Instance);
        _appPaused = false;
    }
}
