package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK, which is not served here: it contacts no ad network.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
