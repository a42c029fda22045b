/*
 * Stand-in for the ads SDK, which no registry here serves: no ad service is rebuilt, so
 * initialising it does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
