/* Stand-in for the IronSource SDK: a plain local replacement that serves no real ads. */
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String _rewardName;
    private final int _rewardAmount;

    public Placement(String rewardName, int rewardAmount) {
        _rewardName = rewardName;
        _rewardAmount = rewardAmount;
    }

    public String getRewardName() {
        return _rewardName;
    }

    public int getRewardAmount() {
        return _rewardAmount;
    }
}
