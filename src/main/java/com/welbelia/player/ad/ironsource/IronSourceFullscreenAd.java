/*
 * Serves interstitial and rewarded-video requests through the IronSource SDK for the fullscreen ad
 * interface. The constructor initializes the shared IronSourceCommon instance. Only when an app
 * key was found does it register one SDK-wide listener per ad type and start loading the first
 * interstitial. Each request either shows an ad for its named placement or ends at once through
 * finishedRequest, which tells the player activity the ad is over. A shown ad ends later, through
 * its closed or show-failed callback. Interstitials are reloaded after every close or failed show,
 * while rewarded-video availability is only read at request time.
 */
package com.welbelia.player.ad.ironsource;

import android.util.Log;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.GSGameWrapperActivity;
import com.welbelia.player.GSMetrics;
import com.welbelia.player.ad.base.GSFullScreenAdProvider;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSourceFullscreenAd extends GSFullScreenAdProvider {
    private static final String PROVIDER = "IronSource";
    /**
     * Set once in the constructor from the shared availability flag. When it is false, no
     * listeners are registered and nothing is preloaded.
     */
    private boolean _isEnabled;
    /**
     * The same placement name is used for the cap check and for showing, so a cap on that
     * placement blocks every request of that type.
     */
    public static final String INTERSTITIAL_AD_PLACEMENT = "WelbeLia Interstitial Ad";
    public static final String VIDEO_REWARD_AD_PLACEMENT = "WelbeLia Video Reward Ad";

    public static final String INTERSTITIAL_AD_PLACEMENT_LOG_MSG = "WelbeLia Interstitial Ad cap has been reached, no add will show.";
    public static final String VIDEO_REWARD_AD_PLACEMENT_LOG_MSG = "WelbeLia Video Reward Ad cap has been reached, no add will show.";

    public IronSourceFullscreenAd () {
        IronSourceCommon common = IronSourceCommon.instance();
        common.init();
        _isEnabled = common.isAvailable();

        // Listeners are registered before loadInterstitial, so the ready or failed callback for
        // this first load has a receiver.
        if (_isEnabled){
            setupInterstitialListener();
            IronSource.loadInterstitial();

            setupRewardVideoListener();
        }
    }

    @Override
    public boolean isEnabled() {
        return _isEnabled;
    }

    @Override
    public void requestAd() {
        // Readiness is read before the cap check but used only after it, so a capped placement
        // ends the request even when an ad is loaded.
        boolean isAdLoaded = IronSource.isInterstitialReady();

        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
            Log.d("GSAds_Fullscreen", "requestAd isLoaded " + isAdLoaded);

        if (IronSource.isInterstitialPlacementCapped(INTERSTITIAL_AD_PLACEMENT)){
            Log.i("GSAds_Fullscreen", INTERSTITIAL_AD_PLACEMENT_LOG_MSG);
            // Each branch that does not show an ad calls finishedRequest directly, because no
            // listener callback will follow to end the request.
            finishedRequest();
        }
        else if (isAdLoaded)
            IronSource.showInterstitial(INTERSTITIAL_AD_PLACEMENT);
        else
            finishedRequest();
    }

    @Override
    public void requestRewardAd() {
        // The checks run in the same order as in requestAd: cap first, then availability. A
        // missing video ends the request at once, since onRewardedVideoAvailabilityChanged only
        // logs and would not resume it.
        boolean rewardAdAvailable = IronSource.isRewardedVideoAvailable();

        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
            Log.d("GSAds_Fullscreen", "requestRewardAd: rewardAdAvailable = " + rewardAdAvailable);

        if (IronSource.isRewardedVideoPlacementCapped(VIDEO_REWARD_AD_PLACEMENT)){
            Log.i("GSAds_Fullscreen", VIDEO_REWARD_AD_PLACEMENT_LOG_MSG);
            finishedRequest();
        }
        else if (rewardAdAvailable)
            IronSource.showRewardedVideo(VIDEO_REWARD_AD_PLACEMENT);
        else {
            finishedRequest();
        }
    }

    @Override
    public void setConsentState(int consentState) {
        super.setConsentState(consentState);

        Log.d("GSAds_Fullscreen", "IronSourceFullscreenAd restrict data collection: " + consentState);

        // Zero or any negative value withholds consent, and any positive value grants it. For
        // example, -1 and 0 restrict data collection, while 1 and 2 lift the restriction. The base
        // class records the state first.
        if (consentState <= 0) {
            // Restrict
            IronSource.setConsent(false);
        } else if (consentState > 0) {
            // Unrestrict
            IronSource.setConsent(true);
        }
    }

    /**
     * Destroy, stop and start need no SDK calls in this provider.
     */
    @Override
    public void onDestroy() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPause() {
        // Delegates to the shared instance, which pauses the SDK only if the banner provider has
        // not already done so.
        IronSourceCommon.instance().onPause();
    }

    @Override
    public void onResume() {
        IronSourceCommon.instance().onResume();
    }
    public void finishedRequest() {
        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
            Log.d("GSAds_Fullscreen", "IronSourceFullScreenAd.finishedRequest");

        // The player activity must be a GSGameWrapperActivity. Its onAdFinished is the single
        // signal that a request has ended, whether or not an ad was shown.
        GSGameWrapperActivity ctx = (GSGameWrapperActivity) GSPlayerActivity.Instance;
        ctx.onAdFinished();
    }

	private void setupInterstitialListener() {

		// The listener is registered SDK-wide, so it receives events for whichever interstitial is
		// shown, and its callbacks end every request that showed one.
		IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                    Log.d("GSAds_Fullscreen", "onInterstitialAdReady()");
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                // A failed load only records a metric. Loads run ahead of requests, so the next
                // requestAd sees isInterstitialReady as false and ends that request itself.
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                    Log.d("GSAds_Fullscreen", "onInterstitialAdLoadFailed(IronSourceError)");

                GSMetrics.trackAdLoadFailed(PROVIDER);
            }

            @Override
            public void onInterstitialAdOpened() {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                    Log.d("GSAds_Fullscreen", "onInterstitialAdOpened()");
            }

            @Override
            public void onInterstitialAdClosed() {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                    Log.d("GSAds_Fullscreen", "onInterstitialAdClosed()");

                // The request ends first, and then the next interstitial is loaded so that a later
                // requestAd can find one ready; the constructor loads only the first.
                finishedRequest();
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                    Log.d("GSAds_Fullscreen", "onInterstitialAdShowSucceeded()");

                GSMetrics.trackAdShown(PROVIDER);
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                // A failed show is counted as a load failure in metrics and then handled like a
                // close: the request ends and a new load starts.
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                    Log.d("GSAds_Fullscreen", "onInterstitialAdLoadFailed(IronSourceError)");

                GSMetrics.trackAdLoadFailed(PROVIDER);

                finishedRequest();
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdClicked() {
                GSMetrics.trackAdClicked(PROVIDER);
            }
        });
	}

    private void setupRewardVideoListener() {
        // Rewarded video has no explicit load call here; availability is checked through
        // isRewardedVideoAvailable when a request arrives.
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            /**
             * Invoked when the RewardedVideo ad view has opened.
             */
            @Override
            public void onRewardedVideoAdOpened() {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                    Log.d("GSAds_Fullscreen", "onRewardedVideoAdOpened()");

                // Rewarded video records the shown metric when the ad opens, whereas interstitials
                // record it on show success.
                GSMetrics.trackAdShown(PROVIDER);
            }

            /**
             * Invoked when the RewardedVideo ad view is about to be closed.
             */
            @Override
            public void onRewardedVideoAdClosed() {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                    Log.d("GSAds_Fullscreen", "onRewardedVideoAdClosed()");

                // Closing ends the request whether or not onRewardedVideoAdRewarded has fired, so
                // the reward and the end of the request are separate signals to the caller.
                finishedRequest();
            }

            /**
             * Invoked when there is a change in the ad availability status.
             */
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                    Log.d("GSAds_Fullscreen", "onRewardedVideoAvailabilityChanged(): " + available);
            }

            /**
             * Invoked when the video ad starts playing.
             */
            @Override
            public void onRewardedVideoAdStarted() {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                    Log.d("GSAds_Fullscreen", "onRewardedVideoStarted()");
            }

            /**
             * Invoked when the video ad finishes playing.
             */
            @Override
            public void onRewardedVideoAdEnded() {

            }

            /**
             * Invoked when the user completed the video and should be rewarded.
             *
             * @param placement the Placement the user completed a video from.
             */
            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                    Log.d("GSAds_Fullscreen", "onRewardedVideoAdRewarded(Placement)");

                // The reward name and amount come from the placement the SDK reports, not from any
                // constant in this class, and are handed to the base class.
                giveVideoAdReward(placement.getRewardName(), placement.getRewardAmount());
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                    Log.d("GSAds_Fullscreen", "onRewardedVideoAdShowFailed(IronSourceError)");
                GSMetrics.trackAdLoadFailed(PROVIDER);

                // As on the interstitial path, a failed show ends the request.
                finishedRequest();
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                    Log.d("GSAds_Fullscreen", "onRewardedVideoAdClicked(Placement)");

                GSMetrics.trackAdClicked(PROVIDER);
            }
        });
    }
}
