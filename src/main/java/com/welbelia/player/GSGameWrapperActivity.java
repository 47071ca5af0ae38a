/*
 * Hosts the game in one full-screen FrameLayout and passes the game's ad calls to a banner
 * provider and a full-screen provider, both created in onCreate. A banner is attached at the
 * bottom centre only while the banner provider reports ready. A full-screen request sets a flag
 * that isShowingAd reports until the provider calls onAdFinished. Lifecycle and back-button events
 * are forwarded to the providers, so those must exist before the first such event, which creating
 * them in onCreate ensures.
 */
package com.welbelia.player;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.ad.base.GSBannerAdProvider;
import com.welbelia.player.ad.base.GSFullScreenAdProvider;
import com.welbelia.player.ad.ironsource.IronSourceBannerAd;
import com.welbelia.player.ad.ironsource.IronSourceFullscreenAd;

/**
 * The launcher activity: holds the game's screen and is the one place where the game reaches the
 * ads.
 */
public class GSGameWrapperActivity extends GSPlayerActivity {
    FrameLayout _screen;
    GSBannerAdProvider _bannerAd;
    GSFullScreenAdProvider _fullscreenAd;
    private boolean _isShowingAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _screen = new FrameLayout(this);
        setContentView(_screen);

        _bannerAd = new IronSourceBannerAd();
        _fullscreenAd = new IronSourceFullscreenAd();
    }

    public void showBanner(int adFormat) {
        if (!_bannerAd.isReady())
            return;

        View banner = _bannerAd.getBanner(adFormat);
        // The provider can hand back a view that is already on the screen, for example for a
        // repeated format. Adding a view that already has a parent throws, so it is attached only
        // when not already a child here.
        if (banner.getParent() != _screen) {
            _screen.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
    }

    public void hideBanner() {
        _bannerAd.cleanupBanner();
    }

    /**
     * The game stays paused for the ad until the provider calls onAdFinished.
     */
    public void requestAd() {
        if (_fullscreenAd.isEnabled()) {
            // Set before the call because the provider may call onAdFinished from inside
            // requestAd, for example for a capped placement. Setting the flag afterwards would
            // leave it stuck at true.
            _isShowingAd = true;
            _fullscreenAd.requestAd();
        }
    }

    public void requestRewardAd() {
        if (_fullscreenAd.isEnabled()) {
            _isShowingAd = true;
            _fullscreenAd.requestRewardAd();
        }
    }

    public void onAdFinished() {
        _isShowingAd = false;
    }

    public boolean isShowingAd() {
        return _isShowingAd;
    }

    public void setConsentState(int consentState) {
        _fullscreenAd.setConsentState(consentState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        _fullscreenAd.onStart();
    }

    @Override
    protected void onStop() {
        // Mirrors onStart: the provider is started after the activity and stopped before it.
        _fullscreenAd.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        _fullscreenAd.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        _bannerAd.onPause();
        _fullscreenAd.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        _bannerAd.onResume();
        _fullscreenAd.onResume();
    }

    @Override
    public void onBackPressed() {
        // A true return means the provider handled the press, so the activity neither closes nor
        // goes back.
        if (!_fullscreenAd.onBackPressed())
            super.onBackPressed();
    }
}
