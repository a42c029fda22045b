package com.dev.infotech.face_logo_design;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public class MyApplication extends Application {

    /**
     * Initialize the SDK only once when application launch
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process, before any activity requests an ad.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
    }
}
