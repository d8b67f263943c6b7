/*
 * Stand-in for Google Play services' AdvertisingIdClient, which only talks to the signed
 * Play services app on a device and can't run here. It holds the one call that
 * UnityAdsAdvertisingId makes: the device's ID is a random UUID made on first use and kept
 * in the context's SharedPreferences, so one device always gives the same ID.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class AdvertisingIdClient {
       private static final String PREFERENCES = "advertising_id";
       private static final String KEY = "id";

       public static synchronized Info getAdvertisingIdInfo(Context context) {
           final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
           String id = preferences.getString(KEY, null);
           if(id == null) {
               id = UUID.randomUUID().toString();
               preferences.edit().putString(KEY, id).commit();
           }
           return new Info(id);
       }

       public static final class Info {
           private final String id;

           Info(String id) {
               this.id = id;
           }

           public String getId() {
               return this.id;
           }
       }
    }
