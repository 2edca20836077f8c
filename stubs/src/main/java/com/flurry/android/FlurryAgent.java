// Stand-in for the analytics service's SDK, whose server can't be had here: each event is written
// to the log (tag "FlurryAgent") with its parameters instead of being sent.
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i("FlurryAgent", eventId + " " + parameters);
    }
}
