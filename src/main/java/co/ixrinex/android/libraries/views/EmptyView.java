/*
 * Shows one of four placeholder states for a content area: loading, hidden, empty or failed,
 * picked by the integer passed to setState. Construction inflates the empty_view layout into this
 * vertical, centered layout. When XML attributes are given, it also reads per-state messages,
 * images and text colors. setState then toggles the message, image and try-again button, and
 * starts or stops both the text color animation and an optional loop of frames that a Handler
 * posts every imageIntervalMs. The try-again button puts the view back into loading and then calls
 * the RetryHandler, which can report the outcome through setState.
 */
package co.ixrinex.android.libraries.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import co.ixrinex.android.libraries.AppResources;
import co.ixrinex.android.libraries.widget.CustomFontButton;
import co.ixrinex.android.libraries.widget.CustomFontTextView;

public class EmptyView extends LinearLayoutCompat {


    /**
     * Delay in milliseconds between loading frames posted by imageRotator.
     */
    private final int imageIntervalMs = 300;
    /**
     * Sentinel meaning no resource for image ids and no state yet for state; since no case uses
     * -1, the first setState call with 0 to 3 always passes the equality check.
     */
    private final int unsetValue = -1;
    private CustomFontTextView messageView;
    private CustomFontButton tryAgainButton;
    private ImageView imageView;
    /**
     * Text colors are ARGB ints; these defaults stay when XML does not set the matching
     * ev_*_text_color attribute.
     */
    private int loadingMessageColor = 0xff333333;
    private int failedMessageColor = 0xff333333;
    private int emptyMessageColor = 0xff333333;
    /**
     * Frame drawables for the animated loading state, filled only from the ev_loading_images array
     * attribute.
     */
    private int[] loadingImages;
    /**
     * Current state: 0 loading, 1 hidden, 2 empty, 3 failed.
     */
    private int state = unsetValue;
    private int loadingMessageId;
    private int emptyMessageId;
    private int failedMessageId;
    private CharSequence loadingMessage;
    private CharSequence emptyMessage;
    private CharSequence failedMessage;
    private int loadingImageId = unsetValue;
    private int emptyImageId = unsetValue;
    private int failedImageId = unsetValue;
    /**
     * Created on the constructing thread, so imageRotator posts run on that thread's Looper.
     */
    private Handler handler;
    /**
     * Next frame position; it is not reset when rotation stops, so a later loading state continues
     * after the last frame shown.
     */
    private int imageIndex = 0;
    /**
     * While null, the try-again button ignores clicks entirely.
     */
    private RetryHandler clickHandler;
    private Animation textColorAnimation;
    /**
     * Set once ev_loading_images names an array; a single loadingImageId still takes priority in
     * setState.
     */
    private boolean animatedLoading = false;


    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        // When built from code without attrs, the messages stay null and the images unset until
        // the setters are called.
        if (attrs != null) {
            setAttributes(attrs);
        }
    }

    private void initViews() {
        setOrientation(LinearLayoutCompat.VERTICAL);
        setGravity(Gravity.CENTER);
        // attachToRoot is true, so the returned rootView is this EmptyView and the lookups search
        // its newly added children.
        View rootView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.empty_view, this, true);
        messageView = (CustomFontTextView) rootView.findViewById(AppResources.IdRes.empty_view_message);
        tryAgainButton = (CustomFontButton) rootView.findViewById(AppResources.IdRes.empty_view_try_again);
        imageView = (ImageView) rootView.findViewById(AppResources.IdRes.empty_view_image);
        handler = new Handler();
        tryAgainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no handler set the click does nothing; a NoOpRetryHandler instead makes the
                // click switch to loading.
                if (clickHandler != null) {
                    // back to the loading state before retrying
                    setState(0);
                    // Because state is already 0, a handler that fails at once can call
                    // setState(3) and still get past the equality check.
                    clickHandler.onRetry();
                }
            }
        });
        // Loaded once and reused; toggleAnimation starts this instance on messageView and later
        // cancels and resets the same one.
        textColorAnimation = AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.text_color_animation);
    }

    /**
     * Resolve attributes from XML definition. If not set or the value does not exist, use the default value.
     *
     * @param attrs a set of attributes that are set from XML
     */
    private void setAttributes(AttributeSet attrs) {
        TypedArray arrays = getContext().obtainStyledAttributes(attrs, AppResources.StyleableRes.EmptyView);
        try {
            // Each message falls back to a library string resource when its attribute is missing,
            // and is turned into text right away with getString.
            loadingMessageId = arrays.getResourceId(AppResources.StyleableRes.EmptyView_ev_loading_message, AppResources.StringRes.message_loading);
            loadingMessage = getContext().getString(loadingMessageId);

            emptyMessageId = arrays.getResourceId(AppResources.StyleableRes.EmptyView_ev_empty_message, AppResources.StringRes.message_empty);
            emptyMessage = getContext().getString(emptyMessageId);

            failedMessageId = arrays.getResourceId(AppResources.StyleableRes.EmptyView_ev_failed_message, AppResources.StringRes.message_failed);
            failedMessage = getContext().getString(failedMessageId);

            // Missing images default to unsetValue, which setState reads as hide the image.
            loadingImageId = arrays.getResourceId(AppResources.StyleableRes.EmptyView_ev_loading_image, unsetValue);
            emptyImageId = arrays.getResourceId(AppResources.StyleableRes.EmptyView_ev_empty_image, unsetValue);
            failedImageId = arrays.getResourceId(AppResources.StyleableRes.EmptyView_ev_failed_image, unsetValue);

            loadingMessageColor = arrays.getColor(AppResources.StyleableRes.EmptyView_ev_loading_message_text_color, loadingMessageColor);
            emptyMessageColor = arrays.getColor(AppResources.StyleableRes.EmptyView_ev_empty_message_text_color, emptyMessageColor);
            failedMessageColor = arrays.getColor(AppResources.StyleableRes.EmptyView_ev_failed_message_text_color, failedMessageColor);

            // ev_loading_images names an array resource whose entries reference drawables; for
            // example, three entries give a three-frame loop.
            int animatedLoadingResource = arrays.getResourceId(AppResources.StyleableRes.EmptyView_ev_loading_images, unsetValue);
            if (animatedLoadingResource != unsetValue) {
                animatedLoading = true;
                TypedArray images = getResources().obtainTypedArray(animatedLoadingResource);
                loadingImages = new int[images.length()];
                for (int i = 0; i < images.length(); i++) {
                    // An entry that is not a resource reference is stored as unsetValue.
                    loadingImages[i] = images.getResourceId(i, unsetValue);
                }
                images.recycle();
            }
        } finally {
            // The finally block recycles the styled attributes even if a string lookup throws.
            arrays.recycle();
        }
    }

    /**
     * Switches to state 0 loading, 1 hidden, 2 empty or 3 failed; a repeated value returns at
     * once, and values outside 0 to 3 are stored but change no views. Values from the setters
     * appear only at the next change into their state.
     */
    public void setState(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        switch (state) {
            case 0: // loading
                toggleAnimation(true);
                setVisibility(View.VISIBLE);
                messageView.setTextColor(loadingMessageColor);
                messageView.setText(loadingMessage);
                // A single loading image wins over the frame array: with both set, the static
                // image and the message show and no frames rotate.
                if (loadingImageId != unsetValue) {
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageResource(loadingImageId);
                    messageView.setVisibility(VISIBLE);
                } else if (animatedLoading) {
                    imageView.setVisibility(VISIBLE);
                    messageView.setVisibility(GONE);
                    startImageRotation();
                } else {
                    imageView.setVisibility(GONE);
                    messageView.setVisibility(VISIBLE);
                }
                tryAgainButton.setVisibility(GONE);
                break;
            case 1: // content shown, view hidden
                // Hiding stops the frame loop and the color animation, so nothing keeps posting
                // while the view is gone.
                stopImageRotation();
                setVisibility(GONE);
                tryAgainButton.setVisibility(GONE);
                messageView.setVisibility(GONE);
                toggleAnimation(false);
                break;
            case 2: // empty
                stopImageRotation();
                toggleAnimation(false);
                setVisibility(View.VISIBLE);
                messageView.setText(emptyMessage);
                messageView.setTextColor(emptyMessageColor);
                if (emptyImageId != unsetValue) {
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageResource(emptyImageId);
                } else {
                    imageView.setVisibility(GONE);
                }
                messageView.setVisibility(VISIBLE);
                tryAgainButton.setVisibility(View.GONE);
                break;
            case 3: // failed
                stopImageRotation();
                toggleAnimation(false);
                setVisibility(View.VISIBLE);
                messageView.setText(failedMessage);
                messageView.setTextColor(failedMessageColor);
                if (failedImageId != unsetValue) {
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageResource(failedImageId);
                } else {
                    imageView.setVisibility(GONE);
                }
                messageView.setVisibility(VISIBLE);
                // Only the failed state shows try-again.
                tryAgainButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setRetryHandler(RetryHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    /**
     * Starting runs textColorAnimation on messageView; stopping cancels it and resets it so the
     * next start begins from the beginning.
     */
    private void toggleAnimation(boolean startAnimation) {
        if (startAnimation) {
            messageView.startAnimation(textColorAnimation);
        } else {
            textColorAnimation.cancel();
            textColorAnimation.reset();
        }
    }

    /**
     * Stored for the next setState into loading; text already on screen is not refreshed.
     */
    public void setLoadingMessage(String loadingMessage) {
        this.loadingMessage = loadingMessage;
    }

    public void setEmptyMessage(CharSequence emptyMessage) {
        this.emptyMessage = emptyMessage;
    }

    public void setFailedMessage(String failedMessage) {
        this.failedMessage = failedMessage;
    }

    /**
     * Image setters take a drawable resource id, or unsetValue to hide the image in that state.
     */
    public void setLoadingImage(int loadingImageResourceId) {
        this.loadingImageId = loadingImageResourceId;
    }

    public void setEmptyImage(int emptyImageResourceId) {
        this.emptyImageId = emptyImageResourceId;
    }

    public void setFailedImage(int failedImageResourceId) {
        this.failedImageId = failedImageResourceId;
    }

    public void setLoadingMessageColor(int color) {
        this.loadingMessageColor = color;
    }

    public void setFailedMessageColor(int color) {
        this.failedMessageColor = color;
    }

    public void setEmptyMessageColor(int color) {
        this.emptyMessageColor = color;
    }

    /**
     * Gives callers the message view itself, for example to change its typeface or text directly.
     */
    public CustomFontTextView getEmptyMessageView() {
        return messageView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending frame posts so the Handler stops updating imageView after detach.
        stopImageRotation();
    }

    /**
     * Shows frame imageIndex modulo the frame count, then reposts itself; with 3 frames, indices
     * 0,1,2,3,4 show frames 0,1,2,0,1, one every 300 ms.
     */
    Runnable imageRotator = new Runnable() {
        @Override
        public void run() {
            imageView.setImageResource(loadingImages[(imageIndex++) % loadingImages.length]);
            handler.postDelayed(imageRotator, imageIntervalMs);
        }
    };

    private void startImageRotation() {
        // The first frame is shown at once; later frames come from the posts.
        imageRotator.run();
    }

    private void stopImageRotation() {
        if(handler != null){
            // removeCallbacks removes every pending post of imageRotator, which ends the loop.
            handler.removeCallbacks(imageRotator);
        }
    }

    /**
     * Called by the try-again button after the view has already switched to loading.
     */
    public interface RetryHandler {
        public void onRetry();
    }

    /**
     * Turns on the switch to loading when try-again is clicked, without doing any retry work.
     */
    public static class NoOpRetryHandler implements RetryHandler {
        @Override
        public void onRetry() {

        }
    }
}
