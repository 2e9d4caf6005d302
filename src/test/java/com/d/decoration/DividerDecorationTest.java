/*
 * Robolectric tests that lay out three 40 px rows under a DividerDecoration and check the room it
 * reserves and where it draws. The rows helper builds an activity, attaches a list with a fixed
 * three-item adapter and idles the main looper, so layout has run before any assertion. The paint
 * test records each drawLine call through an overriding Canvas, and the drawable test reads the
 * bounds left on its ColorDrawable after a draw.
 */
package com.d.decoration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DividerDecorationTest {

    /** Three 40 px rows under the decoration, laid out in an activity; returns the list. */
    private static RecyclerView rows(RecyclerView.ItemDecoration decoration) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.addItemDecoration(decoration);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(list);
        // Layout only runs once the main looper is idled; without this the list would have no
        // laid-out rows to read.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void paintDividerReservesStrokeWidthAndDrawsLineInItsMiddle() {
        Paint paint = new Paint();
        paint.setStrokeWidth(4);
        RecyclerView list = rows(new DividerDecoration.Builder(getApplication()).paint(paint).build());
        // A 4 px stroke adds 4 px under each row, so row 1 starts at 40 + 4 = 44 and row 2 at 44 +
        // 40 + 4 = 88.
        assertEquals(44, list.getChildAt(1).getTop());
        assertEquals(88, list.getChildAt(2).getTop());

        List<String> lines = new ArrayList<>();
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint p) {
                lines.add((int) startX + "," + (int) startY + "-" + (int) stopX + "," + (int) stopY);
            }
        });
        int w = list.getWidth();
        // Each line spans the full width in the middle of the band under a row: 40 + 2, 84 + 2 and
        // 128 + 2, so the last row gets a divider too.
        assertEquals(List.of("0,42-" + w + ",42", "0,86-" + w + ",86", "0,130-" + w + ",130"), lines);
    }

    @Test
    public void drawableDividerFillsTheReservedBand() {
        ColorDrawable drawable = new ColorDrawable(0xff000000);
        RecyclerView list = rows(new DividerDecoration.Builder(getApplication())
                .drawableProvider((position, parent) -> drawable).size(6).build());
        assertEquals(46, list.getChildAt(1).getTop());
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        // The provider hands back one drawable for every position, so its final bounds are the
        // band under row 2, which ends at 46 + 46 + 40 = 132 and runs 6 px to 138.
        assertEquals(new Rect(0, 132, list.getWidth(), 138), drawable.getBounds());
    }
}
