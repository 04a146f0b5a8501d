/*
 * Logs in two accounts and then a third, which opens the recommend screen and should list the
 * first two. The test clicks the row of one of them and submits. It expects the screen to close.
 * When the screen is reopened, the clicked account is still listed but the unclicked one is gone,
 * so clicking a row leaves that account out of the follows that are sent.
 */
package com.example.administrator.biqu.activity;

import android.widget.GridView;
import android.widget.ListAdapter;

import com.example.administrator.biqu.AppTest;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.model.Model_search;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class Recommend_ActivityTest extends AppTest {

    @Test
    public void followsTheCheckedUsers() throws Exception {
        String skipped = login("rec-skip", "不关注").member_id;
        String followed = login("rec-follow", "关注").member_id;
        // The nanoTime suffix gives this account a different name on every run.
        login("rec-new-" + System.nanoTime(), "新人");
        Recommend_Activity a = open(Recommend_Activity.class, null);
        GridView grid = (GridView) a.findViewById(R.id.gridview);
        List<String> ids = ids(grid.getAdapter());
        assertTrue(ids.contains(skipped) && ids.contains(followed));
        // getView with a null convertView builds a fresh row for the skipped account's position,
        // and clicking that row changes its checked state.
        grid.getAdapter().getView(ids.indexOf(skipped), null, grid).performClick();

        a.findViewById(R.id.tijiao).performClick();
        // Idling lets the submit's queued work and replies run before the finishing check.
        idle(1000);
        assertTrue(a.isFinishing());

        Recommend_Activity again = open(Recommend_Activity.class, null);
        ids = ids(((GridView) again.findViewById(R.id.gridview)).getAdapter());
        assertTrue(ids.contains(skipped));
        assertFalse(ids.contains(followed));
    }

    /**
     * Collects each adapter item's id in adapter order, so indexOf on the result is an adapter
     * position; an item that is not a Model_search throws ClassCastException.
     */
    private static List<String> ids(ListAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) ids.add(((Model_search) adapter.getItem(i)).id);
        return ids;
    }
}
