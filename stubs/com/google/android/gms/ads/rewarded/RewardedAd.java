// Stand-in for the Google Mobile Ads SDK, which no registry serves: only the members the app calls.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** A rewarded video; the stand-in's loads succeed at once and showing one earns its reward, once. */
public abstract class RewardedAd {

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        callback.onAdLoaded(new RewardedAd() {
            boolean shown;

            @Override
            public void show(Activity activity, OnUserEarnedRewardListener listener) {
                if (shown) return;
                shown = true;
                // Rewards at once with no video, unlike the SDK.
                listener.onUserEarnedReward(new RewardItem() {});
            }
        });
    }

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
