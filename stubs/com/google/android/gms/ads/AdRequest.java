/*
 * Stand-in for the ads SDK's request: it carries nothing, since no ad is ever fetched here.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
