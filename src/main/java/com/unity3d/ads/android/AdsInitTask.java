/*
 * Runnable that sets up the advertising id for the given activity, then loads campaigns.
 */
package com.unity3d.ads.android;

import android.app.Activity;

import com.unity3d.ads.android.data.UnityAdsAdvertisingId;
import com.unity3d.ads.android.webapp.UnityAdsWebData;

final class AdsInitTask implements Runnable {
       final Activity activity;

       AdsInitTask(Activity activity) {
           this.activity = activity;
       }

       @Override
       public final void run() {
           UnityAdsAdvertisingId.init(this.activity);
           // Readiness is signalled only when campaign setup returns true; on false the task ends
           // without notifying anyone.
           if(UnityAdsWebData.initCampaigns()) {
               UnityAds.onCampaignsReady();
           }

       }
    }
