/*
 * Tests RecyclerAdapter directly on a one-item list, outside any RecyclerView. bind creates a
 * holder under a throwaway FrameLayout parent and binds position 0, so each test can inspect the
 * holder's views. The activity serves as the adapter's context and records the activities and
 * toasts it starts.
 */
package com.valsabex.view.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valsabex.MainActivity;
import com.valsabex.R;
import com.valsabex.modal.BeanAppList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecyclerAdapterTest {

    /**
     * JUnit creates a new test instance per test, so each test gets a fresh activity.
     */
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ColorDrawable icon = new ColorDrawable();

    RecyclerAdapter.MyViewHolder bind(String packageName, boolean isGridMode) {
        RecyclerAdapter adapter = new RecyclerAdapter(
                new ArrayList<>(List.of(new BeanAppList("Notes", packageName, icon))), activity, isGridMode);
        RecyclerAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void gridModeUsesGridCellsAndListModeUsesRows() {
        // Both modes bind the same data, so only the root LinearLayout's orientation should
        // differ.
        for (boolean isGridMode : new boolean[] {true, false}) {
            RecyclerAdapter.MyViewHolder holder = bind("org.notes", isGridMode);
            assertEquals("Notes", holder.appName.getText().toString());
            assertSame(icon, holder.appIcon.getDrawable());
            assertEquals(isGridMode ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL,
                    ((LinearLayout) holder.itemView).getOrientation());
        }
    }

    @Test
    public void shareWithoutLauncherActivityShowsMsgAndAddsNoStream() {
        // org.gone is never registered as a launcher entry, so sharing it fails. The send intent
        // is still started, but its stream list is empty.
        bind("org.gone", true).shareButton.performClick();
        assertEquals(activity.getString(R.string.msg), ShadowToast.getTextOfLatestToast());
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).isEmpty());
    }
}
