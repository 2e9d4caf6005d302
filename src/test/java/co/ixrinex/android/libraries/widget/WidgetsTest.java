/*
 * Checks the custom widgets: views that take a font from XML attributes, conversion of digits to
 * Persian, a pager whose paging can be switched off, the news views' fixed aspect ratio and the
 * refresh layout's scroll-up callback.
 */
package co.ixrinex.android.libraries.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import co.ixrinex.android.libraries.util.FontResolver;
import co.ixrinex.arzoontarin.taxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void customFontViewsFromXmlUseAssetFontAndPersianDigits() {
        // Inflating the row layout applies the font named in XML, so both views must hold the very
        // same Typeface object that FontResolver returns.
        View row = LayoutInflater.from(app).inflate(R.layout.list_row_apps, null);
        CustomFontTextView name = (CustomFontTextView) row.findViewById(R.id.name);
        CustomFontButton button = (CustomFontButton) row.findViewById(R.id.button_status);
        assertNotNull(FontResolver.getTypeface(app, "IRAN Sans.ttf"));
        // assertSame over two separate getTypeface calls requires the resolver to return one
        // shared object per font name.
        assertSame(FontResolver.getTypeface(app, "IRAN Sans.ttf"), name.getTypeface());
        assertSame(name.getTypeface(), button.getTypeface());

        // -120 becomes a minus sign followed by the Persian digits 1, 2 and 0. In a string, only
        // ASCII digits are replaced, while letters, dots and Persian digits stay, and null gives
        // empty text.
        name.setPersianText(-120);
        assertEquals("-۱۲۰", name.getText().toString());
        name.setPersianText("v1.9 ۳");
        assertEquals("v۱.۹ ۳", name.getText().toString());
        name.setPersianText((String) null);
        assertEquals("", name.getText().toString());
    }

    @Test
    public void pagersAndRefreshLayout() {
        // A two-page adapter gives the pager something to page, so it takes the touch while paging
        // is enabled.
        CustomViewPager pager = new CustomViewPager(app, null);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // The same ACTION_DOWN is reused: with paging off, both onTouchEvent and
        // onInterceptTouchEvent return false, so the pager neither handles nor takes over touches.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertTrue(pager.onTouchEvent(down));
        pager.setPagingEnabled(false);
        assertFalse(pager.onTouchEvent(down));
        assertFalse(pager.onInterceptTouchEvent(down));

        // News views are two thirds as high as they are wide, whatever height they are given.
        int width = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(10, MeasureSpec.EXACTLY);
        // An exact width of 300 gives a height of 300 × 2 / 3 = 200; the exact height of 10 passed
        // in is ignored.
        for (View news : new View[]{new NewsViewPager(app), new NewsFrameLayout(app)}) {
            news.measure(width, height);
            assertEquals(200, news.getMeasuredHeight());
        }

        MultiSwipeRefreshLayout refresh = new MultiSwipeRefreshLayout(app);
        // canChildScrollUp returns whatever the callback gives, here always true.
        refresh.setCanChildScrollUpCallback(() -> true);
        assertTrue(refresh.canChildScrollUp());
    }
}
