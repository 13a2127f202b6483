// Stand-in for the Google Mobile Ads SDK, which no registry serves: only the members the app calls.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/** A full-screen ad; the stand-in's loads succeed at once and showing one plays nothing. */
public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Succeeds at once, unlike the SDK's network load.
        callback.onAdLoaded(new InterstitialAd() {
            @Override
            public void show(Activity activity) {}
        });
    }

    public abstract void show(Activity activity);
}
