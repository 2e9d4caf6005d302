/*
 * Builds intents for viewing a URL, opening a store page, sharing text and writing an email, and
 * sends all of them through start. start adds a new-task flag when the context is not an activity
 * and turns a missing handler into a false return instead of an exception. Only openMarketPage
 * uses that result, to fall back from the store scheme to a web URL. The class holds no state, so
 * the shared instance only saves allocations.
 */
package co.ixrinex.android.libraries.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts other apps' screens: web pages, store pages, sharing and email.
 */
public class ActivityLauncher {

    private static ActivityLauncher instance;

    public static ActivityLauncher getInstance() {
        if (instance == null) {
            instance = new ActivityLauncher();
        }
        return instance;
    }

    public Intent buildUrlIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public void openUrl(Context context, String url) {
        start(context, buildUrlIntent(url));
    }

    /**
     * Opens the store app's page for the package, or its web page when no store app is installed.
     */
    public void openMarketPage(Context context, String packageName) {
        if (!start(context, buildUrlIntent("market://details?id=" + packageName))) {
            openUrl(context, "https://cafebazaar.ir/app/" + packageName);
        }
    }

    public void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lets the user pick a target every time; a null title leaves the chooser's
        // default heading.
        start(context, Intent.createChooser(intent, null));
    }

    /**
     * A null body leaves the mail's text empty.
     */
    public void sendEmail(Context context, String subject, String body, String email) {
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        start(context, intent);
    }

    /**
     * False when no installed app can handle the intent.
     */
    private boolean start(Context context, Intent intent) {
        // Outside an activity the new screen needs a task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Only ActivityNotFoundException is caught; any other failure from startActivity still
            // reaches the caller.
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
