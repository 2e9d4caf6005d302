/*
 * Stand-in for OneSignal 3's OSNotificationOpenResult (push service, not served here): the
 * notification the user opened.
 */
package com.onesignal;

public class OSNotificationOpenResult {

    public OSNotification notification;
}
