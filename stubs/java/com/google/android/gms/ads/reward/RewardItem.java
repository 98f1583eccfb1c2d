package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads' RewardItem, the reward a watched rewarded video gives.
 */
public interface RewardItem {
}
