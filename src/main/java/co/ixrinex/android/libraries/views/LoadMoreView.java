/*
 * Footer row for paged lists that shows either a loading message with a progress bar or a
 * try-again button. Construction inflates load_more_view into this horizontal, centered layout and
 * fixes the message to the library's loading string. From XML, it may color the message with
 * EmptyView's ev_loading_message_text_color attribute. setState(0) shows loading and setState(1)
 * shows only the button; the button switches back to loading before it calls the RetryHandler.
 */
package co.ixrinex.android.libraries.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import co.ixrinex.android.libraries.AppResources;
import co.ixrinex.android.libraries.widget.CustomFontButton;
import co.ixrinex.android.libraries.widget.CustomFontTextView;

public class LoadMoreView extends LinearLayout {

    private CustomFontTextView messageView;
    private CustomFontButton tryAgainButton;
    private ProgressBar progressBar;
    /**
     * -1 matches no case, so the first setState always applies.
     */
    private int state = -1;
    private RetryHandler clickHandler;
    /**
     * Fallback color, applied only when XML attrs are present; views built from code keep the
     * layout's color.
     */
    private int messageColor = 0xffa1a1a1;


    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        if (attrs != null) {
            // Must follow initViews because setAttributes writes to messageView.
            setAttributes(attrs);
        }
    }

    /**
     * Resolve attributes from XML definition. If not set or the value does not exist, use the default value.
     *
     * @param attrs a set of attributes that are set from XML
     */
    private void setAttributes(AttributeSet attrs) {
        // Reuses EmptyView's styleable and reads only the loading message color from it.
        TypedArray arrays = getContext().obtainStyledAttributes(attrs, AppResources.StyleableRes.EmptyView);
        try {
            messageView.setTextColor(arrays.getColor(AppResources.StyleableRes.EmptyView_ev_loading_message_text_color, messageColor));
        } finally {
            arrays.recycle();
        }
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        View rootView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.load_more_view, this, true);
        progressBar = (ProgressBar) rootView.findViewById(AppResources.IdRes.loading_indicator);
        messageView = (CustomFontTextView) rootView.findViewById(AppResources.IdRes.empty_view_message);
        messageView.setText(getContext().getString(AppResources.StringRes.message_loading));
        tryAgainButton = (CustomFontButton) rootView.findViewById(AppResources.IdRes.empty_view_try_again);

        tryAgainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickHandler != null) {
                    // back to the loading state before retrying
                    setState(0);
                    // With state already 0, a handler that fails at once can call setState(1) and
                    // pass the equality check.
                    clickHandler.onRetry();
                }
            }
        });
    }

    /**
     * Values other than 0 and 1 are stored but leave all views unchanged, and a repeated value
     * returns at once.
     */
    public void setState(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        switch (state) {
            case 0: // loading
                messageView.setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                tryAgainButton.setVisibility(GONE);
                break;
            case 1: // failed
                messageView.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                tryAgainButton.setVisibility(VISIBLE);
                break;
        }
    }

    public void setRetryHandler(RetryHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    public interface RetryHandler {
        public void onRetry();
    }

    /**
     * A no-op handler still makes the button switch back to loading, while a null handler makes
     * clicks do nothing.
     */
    public static class NoOpRetryHandler implements RetryHandler {
        @Override
        public void onRetry() {

        }
    }
}
