package com.welbelia.player.ad.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.welbelia.common.GSPlayerActivity;

/**
 * Base of the interstitial and rewarded video ad providers.
 */
public abstract class GSFullScreenAdProvider {
    /**
     * The tests read rewards back from this file by name.
     */
    public static final String REWARDS_PREFERENCES = "GSRewards";

    public abstract boolean isEnabled();

    public abstract void requestAd();

    public abstract void requestRewardAd();

    public abstract void onDestroy();

    public abstract void onStop();

    public abstract void onStart();

    public abstract boolean onBackPressed();

    public abstract void onPause();

    public abstract void onResume();

    public void setConsentState(int consentState) {
    }

    /**
     * Adds the reward to the player's saved total under its name, where the game reads it.
     */
    protected void giveVideoAdReward(String rewardName, int rewardAmount) {
        // Needs an activity past onCreate.
        SharedPreferences rewards = GSPlayerActivity.Instance.getSharedPreferences(REWARDS_PREFERENCES,
                Context.MODE_PRIVATE);
        // A missing name starts at 0, so 5 then 5 saves 10; int sums past Integer.MAX_VALUE wrap
        // negative.
        rewards.edit().putInt(rewardName, rewards.getInt(rewardName, 0) + rewardAmount).apply();
    }
}
