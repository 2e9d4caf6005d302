/*
 * Sends and receives in-process update messages through LocalBroadcastManager, so they never leave
 * the app. Every message uses the intent action "app" and carries its meaning in an "action"
 * extra. A receiver registered with registerReceiver therefore gets both kinds of update message.
 */
package co.ixrinex.android.libraries.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class BroadcastHelper {

    private static BroadcastHelper instance;

    public static BroadcastHelper getInstance() {
        if (instance == null) {
            instance = new BroadcastHelper();
        }
        return instance;
    }

    public void registerReceiver(Context context, BroadcastReceiver receiver) {
        registerReceiverForActions(context, receiver, "app");
    }

    protected void registerReceiverForActions(Context context, BroadcastReceiver receiver, String... actions) {
        IntentFilter intentFilter = new IntentFilter();
        // A null actions array leaves the filter empty, so the receiver is registered but matches
        // no intent.
        int size = (actions != null) ? actions.length : 0;
        for (int i = 0; i < size; i++) {
            intentFilter.addAction(actions[i]);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    public void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        // Pass the same receiver object that was registered; any other object removes nothing.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * Receivers must read the "action" extra to tell this message from sendOptionalUpdateBroadcast.
     */
    public void sendForcedUpdateBroadcast(Context context) {
        Intent intent = createAppIntent();
        intent.putExtra("action", "somethingAPFOUP");
        sendBroadcast(context, intent);
    }

    public void sendOptionalUpdateBroadcast(Context context) {
        Intent intent = createAppIntent();
        intent.putExtra("action", "somethingAPNOUP");
        sendBroadcast(context, intent);
    }

    protected void sendBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private Intent createAppIntent() {
        return new Intent("app");
    }
}
