/*
 * Checks EmptyView and LoadMoreView through their int states. The state() helper reduces a view to
 * its message and the visibility of its retry button, so each state fits one string comparison.
 * Both tests share the retries counter through their retry handlers; a click on try-again must
 * call the handler once and put the view back into loading.
 */
package co.ixrinex.android.libraries.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import co.ixrinex.arzoontarin.taxi.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmptyViewTest {
    /**
     * The theme wrapper lets the inflated layouts resolve theme attributes that a bare application
     * context lacks.
     */
    private final Context app = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    /**
     * JUnit builds a new test instance per test method, so the counter starts at 0 in each test.
     */
    private final AtomicInteger retries = new AtomicInteger();

    /** "gone", or the message shown ("-" if hidden) and whether the retry button shows. */
    private static String state(View view) {
        // INVISIBLE and GONE both count as "gone".
        if (view.getVisibility() != View.VISIBLE) return "gone";
        TextView message = (TextView) view.findViewById(R.id.empty_view_message);
        return (message.getVisibility() == View.VISIBLE ? message.getText() : "-") + "|"
                + (view.findViewById(R.id.empty_view_try_again).getVisibility() == View.VISIBLE ? "retry" : "-");
    }

    @Test
    public void emptyViewStatesAndRetry() {
        // The EmptyView is taken from the list layout, where it is inflated along with the list.
        EmptyView empty = (EmptyView) LayoutInflater.from(app).inflate(R.layout.list, null).findViewById(R.id.empty_view);
        empty.setRetryHandler(retries::incrementAndGet);
        // The asserts fix the states: 0 loading, 1 hidden, 2 empty, 3 failed with retry.
        empty.setState(0);
        assertEquals(app.getString(R.string.message_loading) + "|-", state(empty));
        empty.setState(2);
        assertEquals(app.getString(R.string.message_empty) + "|-", state(empty));
        empty.setState(1);
        assertEquals("gone", state(empty));
        empty.setState(0); // from hidden, with no loading image: the message shows again
        assertEquals(app.getString(R.string.message_loading) + "|-", state(empty));
        empty.setState(1);
        // Going from hidden straight to failed still brings back both the message and the retry
        // button.
        empty.setState(3);
        assertEquals(app.getString(R.string.message_failed) + "|retry", state(empty));

        empty.findViewById(R.id.empty_view_try_again).performClick();
        assertEquals(1, retries.get());
        assertEquals(app.getString(R.string.message_loading) + "|-", state(empty));
    }

    @Test
    public void loadMoreViewStatesAndRetry() {
        LoadMoreView more = (LoadMoreView) LayoutInflater.from(app).inflate(R.layout.loading_more, null);
        more.setRetryHandler(retries::incrementAndGet);
        // In LoadMoreView, state 1 shows the retry button without a message and hides the loading
        // indicator, so the state numbers mean something different than in EmptyView.
        more.setState(1);
        assertEquals("-|retry", state(more));
        assertEquals(View.GONE, more.findViewById(R.id.loading_indicator).getVisibility());

        more.findViewById(R.id.empty_view_try_again).performClick();
        assertEquals(1, retries.get());
        // After a retry, both the loading message and the indicator are visible again.
        assertEquals(app.getString(R.string.message_loading) + "|-", state(more));
        assertEquals(View.VISIBLE, more.findViewById(R.id.loading_indicator).getVisibility());
    }
}
