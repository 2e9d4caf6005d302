/*
 * Stand-in for OneSignal 3's OSNotification (push service, not served here).
 */
package com.onesignal;

public class OSNotification {

    public OSNotificationPayload payload;
}
