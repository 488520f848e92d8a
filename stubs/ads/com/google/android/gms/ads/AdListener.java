package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK: the ad events, which do nothing until overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
