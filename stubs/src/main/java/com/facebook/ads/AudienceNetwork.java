// Stand-in for the ad network's SDK, which is not rebuilt here: no ad server is reached. A native
// ad is a plain placeholder view with the word "Ad"; a full-screen ad always answers "No fill".
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AudienceNetwork {
    public interface Listener {
        void onAdLoaded();

        void onError(String message);
    }

    public static View nativeAd(Context context) {
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(255, 224, 130));
        ad.setTextColor(Color.BLACK);
        ad.setHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        return ad;
    }

    public static void loadInterstitial(Context context, Listener listener) {
        listener.onError("No fill");
    }

    public static void showInterstitial(Context context) {
    }
}
