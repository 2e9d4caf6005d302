/*
 * Stand-in for Google Analytics v4 (Play services, not served here): one instance per process,
 * making trackers from a tracker XML resource (its string ga_trackingId). Nothing is sent.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Only ga_trackingId is read here; the real newTracker also applies the config's other
     * settings, such as ga_autoActivityTracking and ga_sampleFrequency.
     */
    public Tracker newTracker(int configResId) {
        String trackingId = null;
        XmlResourceParser parser = context.getResources().getXml(configResId);
        try {
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText();
                }
            }
        } catch (Exception ignored) {
            // An unreadable config leaves the tracker without an id.
        } finally {
            parser.close();
        }
        return new Tracker(trackingId);
    }
}
