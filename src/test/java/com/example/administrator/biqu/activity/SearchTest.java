/*
 * Creates eleven members whose nicknames share a prefix, then logs in a viewer and opens search
 * from the main activity. Before anything is typed, the test expects a tip and at most eight
 * recommendations, and clicking the first one should follow it on the server. Typing the prefix
 * should list ten results, and scrolling should load the eleventh. Following from a result row
 * should stick, and a query with no match should hide the list and show the no-result tip. Each
 * follow is checked against the server through follows, which reads the viewer's list.
 */
package com.example.administrator.biqu.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.fragment.HomeTest;
import com.example.administrator.biqu.model.LoginInfo;
import com.example.administrator.biqu.model.Model_search;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchTest extends HomeTest {

    private LoginInfo me;

    /**
     * Reads the follow list of the account in the me field, so it can only be called after me is
     * set by login.
     */
    private boolean follows(String id) throws Exception {
        JSONArray a = (JSONArray) post("/User/follow_list", "luid", me.member_id, "token", me.token, "tomember_id", me.member_id);
        for (int i = 0; i < a.size(); i++) if (id.equals(a.getJSONObject(i).getString("id"))) return true;
        return false;
    }

    @Test
    public void recommendsSearchesByPageAndFollows() throws Exception {
        String[] first = member("search-0", "寻人0");
        // Ten more members make eleven matches, one more than the ten the first result load is
        // expected to hold.
        for (int i = 1; i < 11; i++) member("search-" + i, "寻人" + i);
        me = login("search-me", "看客");
        MainActivity main = main();
        main.findViewById(R.id.btnSearch).performClick();
        Search search = (Search) next(main);
        TextView tips = (TextView) search.findViewById(R.id.txtTips);
        GridView grid = (GridView) search.findViewById(R.id.gridview);
        assertEquals("你可能会喜欢", tips.getText().toString());
        assertTrue(grid.getCount() > 0 && grid.getCount() <= 8);

        Model_search recommended = (Model_search) grid.getAdapter().getItem(0);
        // getChildAt(0) is the first laid-out child, which matches adapter item 0 only while the
        // grid is unscrolled.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle(500);
        assertEquals("已关注", ((TextView) grid.getChildAt(0).findViewById(R.id.txtFollow)).getText().toString());
        assertTrue(follows(recommended.id));

        ((EditText) search.findViewById(R.id.input)).setText("寻"); // typed fast: "寻" is still searched for
        ((EditText) search.findViewById(R.id.input)).setText("寻人");
        idle(500);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recyclerview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling far past the end reaches the last row, which should fetch the next page and
        // raise the count from 10 to 11.
        list.scrollBy(0, 100000);
        idle(500);
        assertEquals(11, list.getAdapter().getItemCount());

        // row comes from HomeTest and finds the result row showing this nickname.
        row(list, "寻人0").findViewById(R.id.guanzhu).performClick();
        idle(500);
        assertTrue(follows(first[0]));

        ((EditText) search.findViewById(R.id.input)).setText("查无此人");
        idle(500);
        // The list is hidden rather than emptied, and the same tip view used for recommendations
        // now carries the no-result text.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("无结果", tips.getText().toString());
    }
}
