package com.unity3d.ads.android.data;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Keeps the device's advertising ID, asked of Google Play services.
 */
public final class UnityAdsAdvertisingId {
       private static final String TAG = "UnityAdsAdvertisingId";
       private static volatile String advertisingTrackingId;

       public static void init(Activity activity) {
           try {
               UnityAdsAdvertisingId.advertisingTrackingId = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
           } catch (Exception e) {
               // The campaigns are still requested, without the ID.
               UnityAdsAdvertisingId.advertisingTrackingId = null;
               Log.w(TAG, "Could not get the advertising ID", e);
           }
       }

       public static String getAdvertisingTrackingId() {
           return UnityAdsAdvertisingId.advertisingTrackingId;
       }
    }
