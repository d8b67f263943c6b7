package com.unity3d.ads.android;

import android.app.Activity;

/**
 * Starts the ads start-up for an activity and tells whether its campaigns are ready.
 */
public final class UnityAds {
       private static volatile boolean ready;

       // AdsInitTask calls this once the campaigns are ready.
       static void onCampaignsReady() {
           UnityAds.ready = true;
       }

       // The task does network I/O, which Android keeps off the main thread.
       public static void init(Activity activity) {
           new Thread(new AdsInitTask(activity)).start();
       }

       public static boolean isReady() {
           return UnityAds.ready;
       }
    }
