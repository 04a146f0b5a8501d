/*
 * Tests the new tab of the home screen. It covers opening a room from the grid and the activity
 * page from the banner, loading a further page, pulling to reload the first page, and the toast a
 * pull gives with no network. news clicks tabNew, then returns the view of Fragment_index's child
 * tagged "new".
 */
package com.example.administrator.biqu.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.LiveActivity;
import com.example.administrator.biqu.activity.MainActivity;
import com.example.administrator.biqu.activity.WebViewActivity;
import com.example.administrator.biqu.config.NetConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Fragment_newsTest extends HomeTest {

    private MainActivity main;

    private View news() {
        main.findViewById(R.id.tabNew).performClick();
        idle(1000);
        Fragment_index index = fragment(main, Fragment_index.class);
        return child(index, "new").getView();
    }

    @Test
    public void cellOpensTheRoomAndBannerItsPage() throws Exception {
        // liveRoom names the host as the title plus "主播", and that name is the text the cell is
        // found by.
        String[] room = liveRoom("new-host-cell", "新房");
        login("new-cell", "看客");
        main = main();
        View news = news();
        ViewPager banner = (ViewPager) news.findViewById(R.id.viewPager);
        View cell = row((RecyclerView) news.findViewById(R.id.list_zhibo), "新房主播");
        assertNotNull(cell);
        cell.performClick();
        Intent live = started(main, LiveActivity.class);
        assertEquals(room[1], live.getStringExtra("seeding_id"));
        assertEquals(0, live.getIntExtra("id_status", -1));

        ((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
        assertEquals(NetConfig.URL.API_BASE + "/page/activity", started(main, WebViewActivity.class).getStringExtra("pathString"));
    }

    @Test
    public void loadsMorePullsAgainAndToastsWithoutNetwork() throws Exception {
        for (int i = 0; i < 16; i++) liveRoom("new-host-more-" + i, "新" + i);
        login("new-more", "看客");
        main = main();
        View news = news();
        RecyclerView grid = (RecyclerView) news.findViewById(R.id.list_zhibo);
        // With 16 rooms, the first page holds 15 of them plus one more item.
        assertEquals(1 + 15, grid.getAdapter().getItemCount());
        grid.scrollBy(0, 100000);
        idle(1000);
        // Scrolling past the end appends a further page.
        assertTrue(grid.getAdapter().getItemCount() > 1 + 15);

        liveRoom("new-host-pull", "又新");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) news.findViewById(R.id.mSwipeRefreshLayout);
        pull(swipe);
        idle(1000);
        assertFalse(swipe.isRefreshing());
        // A pull replaces the loaded pages with a fresh first page, back to 1 + 15 items, now
        // including the newest room.
        assertEquals(1 + 15, grid.getAdapter().getItemCount());
        assertNotNull(row(grid, "又新主播"));

        ShadowConnectivityManager network = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Every network is removed, then wifi and mobile are registered as disconnected, so the
        // app finds no connection.
        network.clearAllNetworks();
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        pull(swipe);
        // The toast is read straight after the pull, with no idle in between.
        assertEquals("无网络连接，请稍后重试...", ShadowToast.getTextOfLatestToast());
    }
}
