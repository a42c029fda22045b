/*
 * Stand-in for the ads SDK's listener; the screens override onAdLoaded() with an empty body.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
