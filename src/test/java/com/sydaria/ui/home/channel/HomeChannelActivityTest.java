/*
 * Drives the channel editor. It has two grids: the chosen channels, which can be dragged, and the
 * channels still on offer. Adding from the lower grid saves the new order through
 * "home.set_tui_types" and leaves one fewer channel on offer. Going back then returns RESULT_OK,
 * so the home screen reloads. In edit mode, the top-right title switches editing on and, on a
 * second tap, saves.
 */
package com.sydaria.ui.home.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sydaria.Launcher;
import com.sydaria.R;
import com.sydaria.ui.StartTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J05: a channel added from the lower grid is saved in order and the home screen is told to reload. */
@RunWith(Launcher.Runner.class)
public class HomeChannelActivityTest {
    private StartTestSupport s;

    @Before
    public void setUp() {
        s = new StartTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void addedChannelIsSavedInOrder() {
        HomeChannelActivity channels = s.open(HomeChannelActivity.class);
        final RecyclerView mine = channels.findViewById(R.id.rv_home_channel_drag);
        final RecyclerView more = channels.findViewById(R.id.rv_home_channel_interest);
        // At the start there are five chosen channels and two on offer.
        StartTestSupport.waitUntil(() -> mine.getAdapter().getItemCount() == 5 && more.getAdapter().getItemCount() == 2);

        // The grid has to be measured and laid out first; without that,
        // findViewHolderForAdapterPosition returns no holder.
        more.measure(0, 0);
        more.layout(0, 0, 1080, 1000);
        more.findViewHolderForAdapterPosition(1).itemView.performClick();
        StartTestSupport.waitUntil(() -> s.calls("home.set_tui_types") == 1);
        // The added channel, id 7, goes after the five chosen ones, ids 1 to 5.
        assertEquals("[1,2,3,4,5,7]", s.last("home.set_tui_types").param("typeids"));
        assertEquals(1, more.getAdapter().getItemCount());

        channels.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(channels).getResultCode());
    }

    @Test
    public void twoQuickClosesMoveTheTappedChannels() {
        HomeChannelActivity channels = s.open(HomeChannelActivity.class);
        final RecyclerView mine = channels.findViewById(R.id.rv_home_channel_drag);
        StartTestSupport.waitUntil(() -> mine.getAdapter().getItemCount() == 5);
        // The first tap on the title turns on editing, which shows each item's delete button.
        channels.findViewById(R.id.fish_top_right_title).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        mine.measure(0, 0);
        mine.layout(0, 0, 1080, 1000);

        // 生活 and then 美食 are closed before the grid is laid out again
        View food = mine.findViewHolderForAdapterPosition(3).itemView;
        // This removes position 2, so the item at position 3 then moves to position 2. food was
        // taken before the removal so that the next tap still hits the 美食 item.
        mine.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ibtn_item_home_channel_delete).performClick();
        food.findViewById(R.id.ibtn_item_home_channel_delete).performClick();
        channels.findViewById(R.id.fish_top_right_title).performClick();
        StartTestSupport.waitUntil(() -> s.calls("home.set_tui_types") == 1);
        // Out of ids 1 to 5, ids 3 and 4 are removed and ids 1, 2 and 5 are saved.
        assertEquals("[1,2,5]", s.last("home.set_tui_types").param("typeids"));
    }
}
