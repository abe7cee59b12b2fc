/*
 * Lays out five fixed-size items in a 150x300 RecyclerView with AutoNewLineLayoutManager and
 * checks each child's position and size, so changes to wrapping or line height fail here.
 */
package com.seldato.basic.manager;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoNewLineLayoutManagerTest {
    // item sizes {width, height}; every item has a 5 px margin on each side
    static final int[][] SIZES = {{40, 20}, {50, 35}, {30, 25}, {60, 10}, {100, 15}};

    @Test
    public void itemsWrapIntoLinesBelowTheTallestItemAbove() {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new AutoNewLineLayoutManager());
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Each item's size comes from SIZES by position, so the layout manager measures
                // children of known size with margins included.
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(SIZES[position][0], SIZES[position][1]);
                lp.setMargins(5, 5, 5, 5);
                holder.itemView.setLayoutParams(lp);
            }

            @Override
            public int getItemCount() {
                return SIZES.length;
            }
        });
        // The exact 150 px width makes the first line fill to the pixel, checking that an item
        // which fits exactly stays on its line.
        rv.measure(makeMeasureSpec(150, EXACTLY), makeMeasureSpec(300, EXACTLY));
        rv.layout(0, 0, 150, 300);

        // line 1: 50 + 60 + 40 = 150 px fills the width; its tallest item takes 35 + 10 px
        // line 2 starts at y 45, line 3 (70 + 110 > 150) below the 20 px tall line 2
        int[][] expected = {{5, 5}, {55, 5}, {115, 5}, {5, 50}, {5, 70}};
        // Every line fits in 300 px, so all five children must be attached.
        assertEquals(SIZES.length, rv.getChildCount());
        for (int i = 0; i < SIZES.length; i++) {
            View v = rv.getChildAt(i);
            // Left is the width the line has used plus the item's own 5 px margin: item 2 sits at
            // 50 + 60 + 5 = 115.
            assertEquals("left " + i, expected[i][0], v.getLeft());
            assertEquals("top " + i, expected[i][1], v.getTop());
            // Width and height are packed into one number so a mismatch reports both: item 4
            // expects 100 x 1000 + 15 = 100015.
            assertEquals("size " + i, SIZES[i][0] * 1000 + SIZES[i][1], v.getWidth() * 1000 + v.getHeight());
        }
    }
}
