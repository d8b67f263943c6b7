package com.unity3d.ads.android;

import android.app.Activity;

import com.unity3d.ads.android.data.UnityAdsAdvertisingId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: plays the app's part under Robolectric. Run it with -Dtest=UnityAdsExample and
 * -Dunityads.campaigns.url pointing at a campaign server (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityAdsExample {
    @Test
    public void run() throws InterruptedException {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityAds.init(activity);
        final long deadline = System.currentTimeMillis() + 5000;
        while (!UnityAds.isReady() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        System.out.println("Advertising ID: " + UnityAdsAdvertisingId.getAdvertisingTrackingId());
        System.out.println("UnityAds ready: " + UnityAds.isReady());
    }
}
