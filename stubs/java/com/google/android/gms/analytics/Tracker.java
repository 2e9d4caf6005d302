/*
 * Stand-in for Google Analytics v4's Tracker (Play services, not served here): it adds its own
 * parameters (tracking id, screen name) to each hit and keeps the hits in memory; it sends nothing.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> params = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    public synchronized void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<>(params);
        kept.putAll(hit);
        hits.add(kept);
        Log.d("GAv4", "Hit kept, not sent: " + kept);
    }
}
