/*
 * Static helpers shared by the screens: a request queue made on first use, a connectivity check,
 * and two ad helpers. The queue is kept in a static field, so every caller, including every
 * AppListAdapter, gets the same queue.
 */
package com.galvoro.dualspace.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AudienceNetwork;

public class Utility {
    private static RequestQueue requestQueue;

    /** The app's one request queue: each queue starts dispatcher threads that never stop. */
    public static RequestQueue requestQueue(Context context) {
        if (requestQueue == null) {
            // Using the application context keeps the static queue from holding on to an activity.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, and the null check turns that into
        // false.
        return info != null && info.isConnected();
    }

    public static void nativeAds300(Context context, LinearLayout layout) {
        // Clearing the layout first keeps the slot at a single ad when this is called again for
        // the same layout.
        layout.removeAllViews();
        layout.addView(AudienceNetwork.nativeAd(context));
    }

    /** Asks for a full-screen ad and shows it once it has loaded. */
    public static void FbFullAd(final Context context) {
        AudienceNetwork.loadInterstitial(context, new AudienceNetwork.Listener() {
            @Override
            public void onAdLoaded() {
                // The listener keeps the context so it can show the ad once loading ends; on an
                // error nothing is shown and only a log line is written.
                AudienceNetwork.showInterstitial(context);
            }

            @Override
            public void onError(String message) {
                Log.i("Utility", "Full-screen ad not shown: " + message);
            }
        });
    }
}
