/*
 * Builds the campaign request URL from a system property, adds the advertising ID that
 * UnityAdsAdvertisingId holds when there is one, then fetches the URL over HTTP and reports
 * whether the JSON answer holds a non-empty "campaigns" array. UnityAdsAdvertisingId.init has to
 * run first for the ID to be sent; otherwise the request goes out without it. The handled failures
 * are an unset property, a status other than 200, an I/O error, bad JSON and an absent or empty
 * array, and each one logs a warning and returns false. The campaigns are only checked, not kept.
 */
package com.unity3d.ads.android.webapp;

import android.net.Uri;
import android.util.Log;

import com.unity3d.ads.android.data.UnityAdsAdvertisingId;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests the ad campaigns from the campaign server.
 */
public final class UnityAdsWebData {
       private static final String TAG = "UnityAdsWebData";
       // The setting that gives the campaign server's URL.
       private static final String CAMPAIGNS_URL_PROPERTY = "unityads.campaigns.url";

       // Returns true only when the server answers with at least one campaign.
       public static boolean initCampaigns() {
           String url = System.getProperty(CAMPAIGNS_URL_PROPERTY);
           if(url == null) {
               Log.w(TAG, "No campaign URL: " + CAMPAIGNS_URL_PROPERTY + " is unset");
               return false;
           }
           final String advertisingTrackingId = UnityAdsAdvertisingId.getAdvertisingTrackingId();
           if(advertisingTrackingId != null) {
               url += (url.contains("?") ? "&" : "?") + "advertisingTrackingId="
                   + Uri.encode(advertisingTrackingId);
           }
           HttpURLConnection connection = null;
           try {
               connection = (HttpURLConnection) new URL(url).openConnection();
               // getResponseCode sends the request, so connection errors surface here as
               // IOException.
               final int status = connection.getResponseCode();
               if(status != HttpURLConnection.HTTP_OK) {
                   Log.w(TAG, "Campaign request answered " + status);
                   return false;
               }
               // Read by hand: InputStream.readAllBytes needs Android 13.
               final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
               try (InputStream in = connection.getInputStream()) {
                   final byte[] buffer = new byte[8192];
                   // read returns -1 only at end of stream, and only count bytes are written
                   // because the last fill can be partial.
                   for(int count; (count = in.read(buffer)) != -1; ) {
                       bytes.write(buffer, 0, count);
                   }
               }
               final String body = bytes.toString("UTF-8");
               // optJSONArray gives null when the key is absent or not an array, so
               // {"campaigns":{}} fails like an empty array.
               final JSONArray campaigns = new JSONObject(body).optJSONArray("campaigns");
               if(campaigns == null || campaigns.length() == 0) {
                   Log.w(TAG, "The campaign server answered no campaigns");
                   return false;
               }
               return true;
           } catch (IOException e) {
               Log.w(TAG, "Campaign request failed", e);
               return false;
           } catch (JSONException e) {
               Log.w(TAG, "Campaign answer is not a JSON object", e);
               return false;
           } finally {
               // connection stays null when the URL is malformed, and this disconnect runs on
               // every return inside the try.
               if(connection != null) {
                   connection.disconnect();
               }
           }
       }
    }
