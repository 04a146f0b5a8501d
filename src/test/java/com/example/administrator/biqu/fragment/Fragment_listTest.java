/*
 * Tests the hot tab of the home screen: its self-turning two-page banner, its room rows,
 * pull-to-refresh, the timed refresh and loading a further page. Each test signs in, opens
 * MainActivity through main, and reaches the hot fragment as Fragment_index's child tagged "hot".
 * hot, list and banner look their views up again on every call. Started screens are read through
 * started, which also clears them.
 */
package com.example.administrator.biqu.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.LiveActivity;
import com.example.administrator.biqu.activity.MainActivity;
import com.example.administrator.biqu.activity.Share_item_Activity;
import com.example.administrator.biqu.activity.WebViewActivity;
import com.example.administrator.biqu.config.NetConfig;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class Fragment_listTest extends HomeTest {

    /**
     * Set by each test before it calls the helpers below, which all read it.
     */
    private MainActivity main;

    private View hot() {
        Fragment_index index = fragment(main, Fragment_index.class);
        return child(index, "hot").getView();
    }

    private RecyclerView list() {
        return (RecyclerView) hot().findViewById(R.id.list_zhibo);
    }

    private ViewPager banner() {
        return (ViewPager) hot().findViewById(R.id.viewPager);
    }

    @Test
    public void bannerTurnsAndOpensItsPage() throws Exception {
        login("hot-banner", "看客");
        main = main();
        ViewPager banner = banner();
        assertEquals(2, banner.getAdapter().getCount());
        // Polls in 500 ms steps for at most 15 s until the banner turns on its own. A banner that
        // never turns fails the next line.
        for (int t = 0; t < 15000 && banner.getCurrentItem() == 0; t += 500) idle(500);
        assertEquals(1, banner.getCurrentItem());

        ((View) banner.getAdapter().instantiateItem(banner, 1)).performClick();
        // The second page starts no WebViewActivity; only the first links to /page/activity,
        // titled "活动".
        assertNull(started(main, WebViewActivity.class));
        ((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
        Intent page = started(main, WebViewActivity.class);
        assertEquals(NetConfig.URL.API_BASE + "/page/activity", page.getStringExtra("pathString"));
        assertEquals("活动", page.getStringExtra("title"));
    }

    @Test
    public void rowOpensTheRoomAndItsAvatarTheProfile() throws Exception {
        // room[0] is the host's id and room[1] the room's id.
        String[] room = liveRoom("hot-host-row", "看球");
        login("hot-row", "看客");
        main = main();
        View row = row(list(), "看球");
        assertNotNull(row);

        row.performClick();
        Intent live = started(main, LiveActivity.class);
        assertEquals(room[1], live.getStringExtra("seeding_id"));
        assertEquals(NetConfig.URL.API_BASE + "/img/cover.png", live.getStringExtra("host_avatar"));
        // A row sends id_status 0, whereas LiveHostFragTest opens the host's own room with 1.
        assertEquals(0, live.getIntExtra("id_status", -1));

        row.findViewById(R.id.head_icon).performClick();
        assertEquals(room[0], started(main, Share_item_Activity.class).getStringExtra("id"));
    }

    @Test
    public void pullAndAutoRefreshReloadTheRows() throws Exception {
        login("hot-refresh", "看客");
        main = main();
        // The first load has settled before the new room exists, so only the pull below can show
        // it.
        idle(1500);
        liveRoom("hot-host-pull", "拉新");
        PagerAdapter oldBanner = banner().getAdapter();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) hot().findViewById(R.id.mSwipeRefreshLayout);
        pull(swipe);
        until(() -> !swipe.isRefreshing());
        assertFalse(swipe.isRefreshing());
        // A refresh builds a new banner adapter rather than reusing the old one.
        assertNotSame(oldBanner, banner().getAdapter());
        assertNotNull(row(list(), "拉新"));

        liveRoom("hot-host-auto", "自动");
        // Waiting 5 s and then polling leaves the new room to the timed refresh, with no pull.
        idle(5000);
        until(() -> row(list(), "自动") != null);
        assertNotNull(row(list(), "自动"));
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        for (int i = 0; i < 101; i++) liveRoom("hot-host-more-" + i, "多" + i);
        login("hot-more", "看客");
        main = main();
        idle(1500);
        RecyclerView list = list();
        // The first page holds 100 of the 101 rooms plus one more item.
        assertEquals(1 + 100, list.getAdapter().getItemCount());
        // A negative dy starts near the bottom and moves the finger up, scrolling the list before
        // the jump to its end.
        drag(list, -300);
        idle(500);
        list.scrollBy(0, 100000);
        idle(1000);
        assertTrue(list.getAdapter().getItemCount() > 1 + 100);
        list.scrollToPosition(0);
        list.smoothScrollBy(0, 50); // back up, resting just below the top with the banner on screen
        idle(22000); // the auto refresh comes 20 s on: it keeps the later page
        assertTrue(list.getAdapter().getItemCount() > 1 + 100);
    }
}
