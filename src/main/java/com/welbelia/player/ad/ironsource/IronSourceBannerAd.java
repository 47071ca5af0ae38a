/*
 * Supplies the banner view for the shared banner ad interface, backed by the IronSource SDK
 * through the shared IronSourceCommon instance. The constructor initializes that shared instance
 * and marks the provider ready only when an app key was found. getBanner maps the requested format
 * to a banner size and keeps one layout at a time, rebuilding it when the size changes.
 * cleanupBanner and the load-failure callback destroy the layout so that the next getBanner
 * creates a new one. Pause and resume go to the base class and then to the shared instance.
 */
package com.welbelia.player.ad.ironsource;

import android.util.Log;
import android.view.View;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.GSMetrics;
import com.welbelia.player.ad.base.GSBannerAdProvider;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerAd extends GSBannerAdProvider {
	/**
	 * The single live layout, or null when there is none; getBanner creates it on demand.
	 */
	IronSourceBannerLayout _banner;

	private static final String PROVIDER = "IronSource";
	/**
	 * Size the current _banner was created with, used to decide whether that layout can be reused.
	 * Clearing _banner leaves it unchanged, but it is overwritten before any new layout is made.
	 */
	ISBannerSize _bannerSize;

	public IronSourceBannerAd () {
		IronSourceCommon common = IronSourceCommon.instance();
		common.init();
		// Readiness depends only on whether init found a non-empty app key; a provider built
		// without one reports not ready.
		setIsReady(common.isAvailable());
	}
	
    @Override
	public View getBanner(int adFormat) {
		ISBannerSize bannerSize;

		if (Log.isLoggable("GSAds_Banner", Log.DEBUG))
			Log.d("GSAds_Banner", "IronSource.getBanner");
		
		// Formats 0 and 1 share the standard banner size, and 2 and 3 share the rectangle. Any
		// other value, including a negative one, falls back to the smart size.
		switch (adFormat) {
            case 0:
            case 1:
                bannerSize = ISBannerSize.BANNER;
                break;
            case 2:
            case 3:
                bannerSize = ISBannerSize.RECTANGLE;
                break;
            default:
                bannerSize = ISBannerSize.SMART;
                break;
        }
		// Example: a layout made for format 0 (BANNER) and a request for format 2 (RECTANGLE)
		// differ, so the old layout is destroyed and a new one is built below. A request for
		// format 1 also maps to BANNER, so it reuses the layout.
		if (_banner != null && _bannerSize != bannerSize) {
            cleanupBanner();
		}
		
		if (_banner == null) {
            _bannerSize = bannerSize;
            _banner = IronSource.createBanner(GSPlayerActivity.Instance,
                    _bannerSize);

            // Loading starts here, and the layout is shown only when the listener below reports
            // the ad loaded.
            IronSource.loadBanner(_banner);

            setupBannerListener(_banner);
        } else {
			// A reused layout is made visible again before it is returned, because nothing else in
			// this class shows it after its first load.
			_banner.setVisibility(View.VISIBLE);
		}
		
		return _banner;
	}
	
	@Override
	public void cleanupBanner() {
		if (_banner != null) {
			if (Log.isLoggable("GSAds_Banner", Log.DEBUG))
				Log.d("GSAds_Banner", "IronSource.cleanupBanner");

			// The SDK destroys the layout and the reference is dropped, so the next getBanner
			// builds and loads a fresh one.
			IronSource.destroyBanner(_banner);
			_banner = null;
		}
	}
	
	@Override
	public void onPause() {
		if (Log.isLoggable("GSAds_Banner", Log.DEBUG))
			Log.d("GSAds_Banner", "IronSource.onPause");
		
		// The shared instance ignores this call if the fullscreen provider has already paused the
		// SDK.
		super.onPause();
		IronSourceCommon.instance().onPause();
	}
	
	@Override
	public void onResume() {
		if (Log.isLoggable("GSAds_Banner", Log.DEBUG))
			Log.d("GSAds_Banner", "IronSource.onResume");
		
		super.onResume();
		IronSourceCommon.instance().onResume();
	}

	/**
	 * The callbacks capture the given layout instead of reading _banner, so a late callback acts
	 * on the layout it was registered for even after _banner has changed.
	 */
	private void setupBannerListener(IronSourceBannerLayout banner) {
		banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                if (Log.isLoggable("GSAds_Banner", Log.DEBUG))
                    Log.d("GSAds_Banner", "IronSource.onBannerAdLoaded - Ad loaded.");

                if (Log.isLoggable("GSAds_Banner", Log.DEBUG))
                    Log.d("GSAds_Banner", "IronSource.onBannerAdLoaded - Ad visible.");

                banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                GSMetrics.trackAdLoadFailed(PROVIDER);
                // The destroy is posted to the UI thread; _banner is cleared there when it still
                // refers to this layout, so the next getBanner creates a fresh one.
                GSPlayerActivity.Instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IronSource.destroyBanner(banner);
                        if (_banner == banner)
                            _banner = null;
                    }
                });
            }

            // Clicks and screen presentation are the only events sent to metrics; the dismissed
            // and left-application callbacks do nothing.
            @Override
            public void onBannerAdClicked() {
				GSMetrics.trackAdClicked(PROVIDER);
            }

            @Override
            public void onBannerAdScreenPresented() {
				GSMetrics.trackAdShown(PROVIDER);
            }

            @Override
            public void onBannerAdScreenDismissed() {

            }

            @Override
            public void onBannerAdLeftApplication() {

            }
        });
	}
}
