/* Stand-in for the IronSource SDK: a plain local replacement that serves no real ads. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.HashSet;
import java.util.Set;

public class IronSource {
    /** The ad network's own settings; only a test or a run sets them. */
    public static boolean fill = true;
    /**
     * fill, cappedPlacements, rewardName and rewardAmount are switches of this stub only. The
     * public IronSource class has none of these fields; there, fill and capping come from the ad
     * networks.
     */
    public static Set<String> cappedPlacements = new HashSet<>();
    public static String rewardName = "Coins";
    public static int rewardAmount = 10;

    /** What the app told the SDK. */
    public static String appKey;
    public static boolean consent;
    public static boolean paused;

    private static Activity _activity;
    private static InterstitialListener _interstitialListener;
    private static RewardedVideoListener _rewardedVideoListener;
    private static boolean _interstitialReady;
    private static boolean _rewardedVideoAvailable;

    public static void init(Activity activity, String key) {
        _activity = activity;
        appKey = key;
    }

    /**
     * The activity argument is ignored here and only a flag is set. The public SDK's onPause and
     * onResume pass the activity's lifecycle on to its mediated ad networks.
     */
    public static void onPause(Activity activity) {
        paused = true;
    }

    public static void onResume(Activity activity) {
        paused = false;
    }

    public static void setConsent(boolean value) {
        consent = value;
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        boolean loaded = fill;
        later(() -> {
            if (banner._destroyed || banner._listener == null)
                return;
            if (loaded)
                banner._listener.onBannerAdLoaded();
            else
                banner._listener.onBannerAdLoadFailed(noFill());
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroy();
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        _interstitialListener = listener;
    }

    public static void loadInterstitial() {
        boolean loaded = fill;
        later(() -> {
            _interstitialReady = loaded;
            if (loaded)
                _interstitialListener.onInterstitialAdReady();
            else
                _interstitialListener.onInterstitialAdLoadFailed(noFill());
        });
    }

    public static boolean isInterstitialReady() {
        return _interstitialReady;
    }

    public static boolean isInterstitialPlacementCapped(String placementName) {
        return cappedPlacements.contains(placementName);
    }

    public static void showInterstitial(String placementName) {
        InterstitialListener listener = _interstitialListener;
        _interstitialReady = false;
        if (!fill) {
            later(() -> listener.onInterstitialAdShowFailed(noFill()));
            return;
        }
        later(() -> {
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
        });
        showAd(listener::onInterstitialAdClicked, listener::onInterstitialAdClosed);
    }

    /** A rewarded video loads by itself once its listener is set, and again after each show. */
    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        _rewardedVideoListener = listener;
        loadRewardedVideo();
    }

    private static void loadRewardedVideo() {
        boolean loaded = fill;
        later(() -> {
            _rewardedVideoAvailable = loaded;
            _rewardedVideoListener.onRewardedVideoAvailabilityChanged(loaded);
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return _rewardedVideoAvailable;
    }

    public static boolean isRewardedVideoPlacementCapped(String placementName) {
        return cappedPlacements.contains(placementName);
    }

    public static void showRewardedVideo(String placementName) {
        RewardedVideoListener listener = _rewardedVideoListener;
        _rewardedVideoAvailable = false;
        if (!fill) {
            later(() -> listener.onRewardedVideoAdShowFailed(noFill()));
            loadRewardedVideo();
            return;
        }
        Placement placement = new Placement(rewardName, rewardAmount);
        later(() -> {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAdStarted();
        });
        showAd(() -> listener.onRewardedVideoAdClicked(placement), () -> {
            listener.onRewardedVideoAdEnded();
            listener.onRewardedVideoAdRewarded(placement);
            listener.onRewardedVideoAdClosed();
            loadRewardedVideo();
        });
    }

    /** The ad is a plain full-screen dialog: a tap is a click, dismissing it closes the ad. */
    private static void showAd(Runnable onClicked, Runnable onClosed) {
        Dialog dialog = new Dialog(_activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View ad = new View(_activity);
        ad.setBackgroundColor(Color.DKGRAY);
        ad.setOnClickListener(v -> later(onClicked));
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> later(onClosed));
        dialog.show();
    }

    /** Events are delivered on the main thread, never inside the call that causes them. */
    static void later(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    private static IronSourceError noFill() {
        return new IronSourceError(509, "No fill");
    }
}
