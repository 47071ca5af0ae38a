/*
 * Robolectric tests that drive GSGameWrapperActivity through the IronSource stub and read only
 * what the app leaves behind. They check the banner views on the screen, the latest full-screen
 * dialog, the GSMetrics log lines and the GSRewards preferences. The stub posts every ad event to
 * the main looper, so a test must call idle() before it checks the effect of a request. Static
 * state of the stub survives from one test to the next in the same JVM, so resetSdk sets it back
 * before each test.
 */
package com.welbelia.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.welbelia.player.ad.ironsource.IronSourceCommon;
import com.welbelia.player.ad.ironsource.IronSourceFullscreenAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GSGameWrapperActivityTest {
    private ActivityController<GSGameWrapperActivity> _controller;
    private GSGameWrapperActivity _activity;

    @Before
    public void resetSdk() {
        // rewardName and rewardAmount differ from the stub's defaults, and reward() reads only the
        // "Gems" key, so a credited reward shows up as 5.
        IronSourceCommon.INSTANCE = null;
        IronSource.fill = true;
        IronSource.cappedPlacements.clear();
        IronSource.rewardName = "Gems";
        IronSource.rewardAmount = 5;
        IronSource.appKey = null;
        IronSource.consent = false;
        IronSource.paused = false;
    }

    private void start() {
        // setup() runs create, start and resume. The idle() that follows delivers the load results
        // that the stub posted during startup.
        _controller = Robolectric.buildActivity(GSGameWrapperActivity.class).setup();
        _activity = _controller.get();
        idle();
    }

    private static void idle() {
        // Runs every task posted to the main looper so far. A task posted by one of those tasks
        // runs in the same call only if the looper reaches it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View shownBanner() {
        idle();
        // showBanner puts at most one banner on the screen, so a banner shows as child 0. No child
        // means no banner is showing.
        return _activity._screen.getChildCount() == 0 ? null : _activity._screen.getChildAt(0);
    }

    private static View shownAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as no ad, so the helper still gives null after closeAd.
        return dialog == null || !dialog.isShowing() ? null
                : ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void closeAd() {
        ShadowDialog.getLatestDialog().dismiss();
        idle();
    }

    private static long metrics(String event) {
        // GSMetrics writes "event: provider", so matching on the prefix counts the events of all
        // providers together.
        return ShadowLog.getLogsForTag("GSMetrics").stream().filter(l -> l.msg.startsWith(event)).count();
    }

    private int reward() {
        return _activity.getSharedPreferences("GSRewards", Context.MODE_PRIVATE).getInt("Gems", 0);
    }

    @Test
    public void startsWithProvidersReadyOnTheShippedKey() {
        start();
        assertTrue(_activity._bannerAd.isReady());
        assertTrue(_activity._fullscreenAd.isEnabled());
        assertEquals(_activity.getString(R.string.GSIronSourceAppKey), IronSource.appKey);
    }

    @Test
    public void bannerFormatsMapToSizesOnTheScreen() {
        start();
        _activity.showBanner(1);
        View banner = shownBanner();
        assertTrue(banner instanceof IronSourceBannerLayout);
        assertEquals(320, banner.getWidth());
        assertEquals(50, banner.getHeight());

        // Format 0 returns the same view as format 1, so it is neither added twice nor replaced.
        _activity.showBanner(0);
        assertSame(banner, shownBanner());
        assertEquals(1, _activity._screen.getChildCount());

        _activity.showBanner(3);
        View rectangle = shownBanner();
        assertNotSame(banner, rectangle);
        assertEquals(1, _activity._screen.getChildCount());
        assertEquals(300, rectangle.getWidth());
        assertEquals(250, rectangle.getHeight());

        _activity.showBanner(-1);
        View smart = shownBanner();
        assertEquals(480, smart.getWidth());
        assertEquals(50, smart.getHeight());

        _activity.hideBanner();
        assertNull(shownBanner());
    }

    @Test
    public void bannerLoadFailureGivesAFreshBannerNextTime() {
        start();
        IronSource.fill = false;
        _activity.showBanner(0);
        // Taken before idle(): the banner is attached at once and is removed only when the posted
        // load failure arrives.
        View failed = _activity._screen.getChildAt(0);
        assertNull(shownBanner());
        assertEquals(1, metrics("ad load failed"));

        IronSource.fill = true;
        _activity.showBanner(0);
        View banner = shownBanner();
        assertNotSame(failed, banner);
        banner.performClick();
        idle();
        assertEquals(1, metrics("ad clicked"));
        assertEquals(1, metrics("ad shown"));
        // The click adds no further load failure, so a failed banner is counted exactly once.
        assertEquals(1, metrics("ad load failed"));
    }

    @Test
    public void interstitialShownThenClosedReleasesTheGame() {
        start();
        _activity.requestAd();
        assertTrue(_activity.isShowingAd());
        idle();
        assertNotNull(shownAd());
        assertEquals(1, metrics("ad shown"));
        // showInterstitial clears readiness, and the close that follows loads the next ad, so it
        // is ready again at 386.
        assertFalse(IronSource.isInterstitialReady());

        closeAd();
        assertFalse(_activity.isShowingAd());
        assertTrue(IronSource.isInterstitialReady());
    }

    @Test
    public void interstitialCappedOrNotLoadedReleasesAtOnce() {
        IronSource.cappedPlacements.add(IronSourceFullscreenAd.INTERSTITIAL_AD_PLACEMENT);
        start();
        _activity.requestAd();
        assertFalse(_activity.isShowingAd());

        IronSource.cappedPlacements.clear();
        IronSourceCommon.INSTANCE = null;
        // With fill off at startup, the interstitial load made during start() fails once, so the
        // later requestAd finds nothing loaded and releases the game at once.
        IronSource.fill = false;
        start();
        assertEquals(1, metrics("ad load failed"));
        _activity.requestAd();
        assertFalse(_activity.isShowingAd());
        idle();
        assertNull(shownAd());
    }

    @Test
    public void interstitialShowFailureReleasesAndLoadsTheNext() {
        start();
        IronSource.fill = false;
        _activity.requestAd();
        // fill is off only for the show call, so the show fails, and the reload it triggers
        // succeeds. That reload is posted from inside the failure callback, which is why a second
        // idle() is needed at 417.
        IronSource.fill = true;
        idle();
        assertFalse(_activity.isShowingAd());
        assertNull(shownAd());
        assertEquals(1, metrics("ad load failed"));
        idle();
        assertTrue(IronSource.isInterstitialReady());
    }

    @Test
    public void rewardedVideoCreditsTheRewardOnceAndReleasesOnClose() {
        start();
        _activity.requestRewardAd();
        idle();
        // A tap counts as a click but does not end the ad, so the game stays paused until the
        // dialog is dismissed.
        shownAd().performClick();
        idle();
        assertEquals(1, metrics("ad clicked"));
        assertTrue(_activity.isShowingAd());

        closeAd();
        assertFalse(_activity.isShowingAd());
        assertEquals(5, reward());
    }

    @Test
    public void rewardedVideoCappedUnavailableOrFailedReleasesTheGame() {
        IronSource.cappedPlacements.add(IronSourceFullscreenAd.VIDEO_REWARD_AD_PLACEMENT);
        start();
        _activity.requestRewardAd();
        assertFalse(_activity.isShowingAd());

        IronSource.cappedPlacements.clear();
        IronSource.fill = false;
        // The video loaded at startup is shown with fill off, so the show fails and the reload
        // marks the video unavailable. The request at 451 therefore releases the game at once, and
        // no reward is credited.
        _activity.requestRewardAd();
        idle();
        assertNull(shownAd());
        assertFalse(_activity.isShowingAd());
        assertEquals(1, metrics("ad load failed"));

        _activity.requestRewardAd();
        assertFalse(_activity.isShowingAd());
        assertEquals(0, reward());
    }

    @Test
    public void consentZeroAndNegativeRestrictPositiveGrants() {
        start();
        _activity.setConsentState(1);
        assertTrue(IronSource.consent);
        _activity.setConsentState(0);
        assertFalse(IronSource.consent);
        _activity.setConsentState(2);
        // A value of 2 would grant consent, so the final false shows that -1 takes it away again.
        _activity.setConsentState(-1);
        assertFalse(IronSource.consent);
    }

    @Test
    public void pausingTheActivityPausesTheSdk() {
        start();
        // The controller's pause reaches IronSource.onPause through the providers. That call only
        // sets the paused flag in this stub.
        _controller.pause();
        assertTrue(IronSource.paused);
        _controller.resume();
        assertFalse(IronSource.paused);
    }
}
