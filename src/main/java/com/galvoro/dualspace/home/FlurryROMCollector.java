/*
 * Collects build facts (maker, brand, model, display, fingerprint, release and SDK level) into a
 * map and sends them to FlurryAgent as one event named "ROM". The method has no guard of its own,
 * so each call logs a new event; the caller is what limits it to once per install.
 */
package com.galvoro.dualspace.home;

import android.os.Build;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/** Reports this device's ROM facts to analytics as one event. */
public class FlurryROMCollector {
    public static void startCollect() {
        Map<String, String> rom = new HashMap<>();
        rom.put("manufacturer", Build.MANUFACTURER);
        rom.put("brand", Build.BRAND);
        rom.put("model", Build.MODEL);
        rom.put("display", Build.DISPLAY);
        rom.put("fingerprint", Build.FINGERPRINT);
        rom.put("release", Build.VERSION.RELEASE);
        // SDK_INT is an int, so it is turned into text to fit the map of strings.
        rom.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        FlurryAgent.logEvent("ROM", rom);
    }
}
