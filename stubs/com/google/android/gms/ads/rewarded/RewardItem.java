// Stand-in for the Google Mobile Ads SDK, which no registry serves: only the members the app calls.
package com.google.android.gms.ads.rewarded;

/** What a rewarded ad gives; the app adds its own amount of coins. */
public interface RewardItem {}
