/*
 * Builds and shows MaterialDialog dialogs and routes button taps to a ButtonCallback along with a
 * caller-chosen request code. The convenience methods resolve resource ids or fill in defaults,
 * and all of them end in showCustomDialog. showCustomDialog applies the optional gravities and
 * colors, where null or -1 keeps the library default. The singleton holds one loading dialog, and
 * dismissLoadingDialog closes whatever showLoadingDialog last opened.
 */
package co.ixrinex.android.libraries.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import co.ixrinex.android.libraries.AppResources;
import co.ixrinex.android.libraries.widget.CustomFontTextView;

public class DialogHelper {

    private static DialogHelper instance;
    /**
     * The reference is kept until dismissLoadingDialog clears it, so a dialog opened from one
     * screen can be closed from elsewhere.
     */
    private MaterialDialog loadingDialog;

    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }


	/* Main functions */

    public void showDialog(Context context, String title, CharSequence message, Drawable icon, String posStr, String negStr, String neutStr,
                           ButtonCallback callback, int requestCode, boolean dismissable, GravityEnum titleGravityEnum, GravityEnum messageGravityEnum,
                           int positiveColor, int negativeColor) {
        // Always auto-dismisses, so any button tap closes the dialog.
        showCustomDialog(context, title, message, icon, posStr, negStr, neutStr,
                callback, requestCode, dismissable, true, titleGravityEnum, messageGravityEnum, positiveColor, negativeColor);
    }

    public void showCustomDialog(Context context, String title, CharSequence message, Drawable icon, String posStr, String negStr, String neutStr,
                                 ButtonCallback callback, int requestCode, boolean dismissable, boolean autoDismiss, GravityEnum titleGravityEnum,
                                 GravityEnum messageGravityEnum, int positiveColor, int negativeColor) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText(posStr)
                .negativeText(negStr)
                .neutralText(neutStr)
                .icon(icon)
                .buttonsGravity(GravityEnum.END)
                .cancelable(dismissable)
                .autoDismiss(autoDismiss)
                .maxIconSize(Integer.MAX_VALUE)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        // The request code is passed back unchanged, so one callback can tell
                        // several dialogs apart. A null callback makes buttons do nothing beyond
                        // the auto-dismiss.
                        switch (dialogAction) {
                            case POSITIVE:
                                if (callback != null) callback.onPositive(requestCode);
                                break;
                            case NEGATIVE:
                                if (callback != null) callback.onNegative(requestCode);
                                break;
                            case NEUTRAL:
                                if (callback != null) callback.onNeutral(requestCode);
                                break;
                        }
                    }
                });

        if(titleGravityEnum != null)
            builder.titleGravity(titleGravityEnum);
        if(messageGravityEnum != null)
            builder.contentGravity(messageGravityEnum);

        // -1 keeps the theme's button color; any other int is used as a color value.
        if (positiveColor != -1)
            builder.positiveColor(positiveColor);

        if (negativeColor != -1)
            builder.negativeColor(negativeColor);

        MaterialDialog dialog = builder.build();

        // Hides the title view when the title is null or empty, so no blank header is left.
        if (TextUtils.isEmpty(title)) {
            dialog.getTitleView().setVisibility(View.GONE);
        }

        dialog.show();
    }

    public void showDialogByResIds(Context context, int titleId, int messageId, int posStrId, int negStrId, int neutStrId,
                                   ButtonCallback callback, int requestCode) {
        // Passes -1 for the icon and colors and null for the gravities, so the dialog has no icon,
        // uses default styling and stays cancelable.
        showDialogByResIdsFull(context, titleId, messageId, -1, posStrId, negStrId, neutStrId,
                callback, requestCode, true,
                null,
                null,
                -1, -1
        );
    }

    public void showDialogByResIdsFull(Context context, int titleId, int messageId, int iconId, int posStrId, int negStrId, int neutStrId,
                                       ButtonCallback callback, int requestCode, boolean dismissable, GravityEnum titleGravityEnum, GravityEnum messageGravityEnum,
                                       int positiveColor, int negativeColor) {
        // Each -1 id becomes null, which leaves that text, icon or button out of the dialog.
        showDialog(context,
                titleId != -1 ? context.getString(titleId) : null,
                messageId != -1 ? context.getString(messageId) : null,
                iconId != -1 ? ContextCompat.getDrawable(context, iconId) : null,
                posStrId != -1 ? context.getString(posStrId) : null,
                negStrId != -1 ? context.getString(negStrId) : null,
                neutStrId != -1 ? context.getString(neutStrId) : null, callback, requestCode, dismissable, titleGravityEnum,
                messageGravityEnum, positiveColor, negativeColor);
    }

    public void showSimpleDialog(Context context, String title, String message, Drawable icon, String posStr, String negStr, String neutStr,
                                 ButtonCallback callback) {
        // Uses request code 300, centered title and message, and a non-cancelable dialog, so back
        // and outside taps do not close it.
        showDialog(context, title, message, icon, posStr, negStr, neutStr,
                callback, 300, false, GravityEnum.CENTER, GravityEnum.CENTER, -1, -1);
    }

    /**
     * Dismisses an earlier loading dialog first, so dismissLoadingDialog leaves none showing.
     */
    public void showLoadingDialog(Context context, int messageId) {
        dismissLoadingDialog();
        loadingDialog = new MaterialDialog.Builder(context)
                .customView(AppResources.LayoutRes.dialog_loading, false)
                .cancelable(false)
                .build();

        // set message of loading
        if (loadingDialog.getCustomView() != null) {
            // Expects the dialog_loading layout to contain a CustomFontTextView with id
            // posting_message. messageId is a string resource id.
            CustomFontTextView loadingMessage = (CustomFontTextView) loadingDialog.getCustomView().findViewById(AppResources.IdRes.posting_message);
            loadingMessage.setText(messageId);
        }

        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Cleared even when nothing was showing, so a second call does nothing.
        loadingDialog = null;
    }



    /* Interfaces and Adapters */

    public interface ButtonCallback {
        public void onPositive(int requestCode);

        public void onNeutral(int requestCode);

        public void onNegative(int requestCode);
    }

    /**
     * An empty implementation, so subclasses override only the buttons they handle; NetworkHelper
     * does this for the positive button.
     */
    public static class NoOpButtonCallback implements ButtonCallback {

        @Override
        public void onPositive(int requestCode) {
        }

        @Override
        public void onNegative(int requestCode) {
        }

        @Override
        public void onNeutral(int requestCode) {
        }

    }

	/* Specific dialog functions */

    public void showUpdateDialog(Context context, String title, String message, boolean forced, int requestCode, ButtonCallback callback) {
        // A forced update shows only the update button, cannot be cancelled and does not
        // auto-dismiss, so the dialog stays on screen after the tap. An optional update adds
        // not-now and never buttons that close it.
        showCustomDialog(context, title, message,
                ContextCompat.getDrawable(context, AppResources.DrawableRes.ic_app_update),
                context.getString(AppResources.StringRes.button_update),
                forced ? null : context.getString(AppResources.StringRes.button_not_now),
                forced ? null : context.getString(AppResources.StringRes.button_never),
                callback,
                requestCode,
                false,
                !forced, // auto-dismiss
                GravityEnum.CENTER,
                GravityEnum.CENTER,
                -1,
                -1
        );
    }
}
