package com.welbelia.player.ad.base;

import android.view.View;

/**
 * Base of the banner ad providers; isReady tells whether banners can be asked for.
 */
public abstract class GSBannerAdProvider {
    /**
     * False until a subclass calls setIsReady; until then showBanner does nothing.
     */
    private boolean _isReady;

    public void setIsReady(boolean isReady) {
        _isReady = isReady;
    }

    public boolean isReady() {
        return _isReady;
    }

    public abstract View getBanner(int adFormat);

    public abstract void cleanupBanner();

    public void onPause() {
    }

    public void onResume() {
    }
}
