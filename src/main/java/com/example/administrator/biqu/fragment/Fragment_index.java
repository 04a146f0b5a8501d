/*
 * Home tab that swaps child fragments in one container by hiding and showing, so each child keeps
 * its state. onClick routes the taps: tabs go to showTab, the period and type buttons set
 * rankAction or rankType and call showRank, which finds or creates a RankChildFrag tagged by both
 * values. show() commits the swap, then updateListRefresh tells the hot list through showToUser
 * whether it is visible; that is recomputed after resume and when this fragment is hidden or
 * shown. Search, the ranking tab and each ranking view also report to Live_satistic_Api.
 */
package com.example.administrator.biqu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.Search;
import com.example.administrator.biqu.statistics.Live_satistic_Api;

/**
 * 首页: the hot list (热门), the newest grid (最新) and the ranking (排行), switched by the top tabs
 * in one container; the ranking has a day/month period and four types, one RankChildFrag each.
 */
public class Fragment_index extends BaseFragment implements View.OnClickListener {

    /** Sent as the ranking's "action": the period. */
    private static final String ACTION_DAY = "1";
    private static final String ACTION_MONTH = "2";

    /**
     * Looped by showTab to set each tab's color.
     */
    private static final int[] TAB_IDS = {R.id.tabHot, R.id.tabNew, R.id.tabRank};
    /**
     * Index i stands for rank type i + 1, so rankType3 sets "3".
     */
    private static final int[] RANK_TYPE_IDS = {R.id.rankType1, R.id.rankType2, R.id.rankType3, R.id.rankType4};

    private View view;
    private View layRank;
    /**
     * The child shown in the container; show() compares against it to skip repeated swaps.
     */
    private Fragment current;
    private Fragment_list fragmentList;
    /**
     * Kept in fields, so going back to the ranking tab shows the last period and type chosen.
     */
    private String rankAction = ACTION_DAY;
    private String rankType = "1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_index, container, false);
        layRank = view.findViewById(R.id.layRank);
        for (int id : TAB_IDS) view.findViewById(id).setOnClickListener(this);
        for (int id : RANK_TYPE_IDS) view.findViewById(id).setOnClickListener(this);
        view.findViewById(R.id.rankDay).setOnClickListener(this);
        view.findViewById(R.id.rankMonth).setOnClickListener(this);
        view.findViewById(R.id.btnSearch).setOnClickListener(this);
        // The hot list is the first child shown.
        showTab(R.id.tabHot);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSearch) {
            Live_satistic_Api.live_search(getActivity());
            startActivity(new Intent(getActivity(), Search.class));
        } else if (id == R.id.tabRank) {
            Live_satistic_Api.live_paihang(getActivity());
            showTab(id);
        } else if (id == R.id.tabHot || id == R.id.tabNew) {
            showTab(id);
        } else if (id == R.id.rankDay || id == R.id.rankMonth) {
            rankAction = id == R.id.rankDay ? ACTION_DAY : ACTION_MONTH;
            showRank();
        } else {
            for (int i = 0; i < RANK_TYPE_IDS.length; i++) {
                if (RANK_TYPE_IDS[i] == id) rankType = String.valueOf(i + 1);
            }
            showRank();
        }
    }

    private void showTab(int tabId) {
        for (int id : TAB_IDS) select(id, id == tabId);
        // The period and type bar shows only on the ranking tab.
        layRank.setVisibility(tabId == R.id.tabRank ? View.VISIBLE : View.GONE);
        if (tabId == R.id.tabRank) {
            showRank();
        } else if (tabId == R.id.tabHot) {
            // The "hot" tag is looked up first, so a fragment the child manager already holds is
            // reused instead of added again.
            if (fragmentList == null) fragmentList = (Fragment_list) getChildFragmentManager().findFragmentByTag("hot");
            if (fragmentList == null) fragmentList = new Fragment_list();
            show(fragmentList, "hot");
        } else {
            Fragment news = getChildFragmentManager().findFragmentByTag("new");
            // The newest grid is found by its tag each time and created only when absent.
            show(news != null ? news : new Fragment_news(), "new");
        }
    }

    private void showRank() {
        select(R.id.rankDay, ACTION_DAY.equals(rankAction));
        select(R.id.rankMonth, ACTION_MONTH.equals(rankAction));
        for (int i = 0; i < RANK_TYPE_IDS.length; i++) select(RANK_TYPE_IDS[i], rankType.equals(String.valueOf(i + 1)));
        rankStatistic(getActivity(), ACTION_DAY.equals(rankAction), rankType);
        // Month with type 3 gives "rank_2_3"; each of the eight period and type pairs gets its own
        // fragment, re-shown rather than recreated.
        String tag = "rank_" + rankAction + "_" + rankType;
        Fragment rank = getChildFragmentManager().findFragmentByTag(tag);
        if (rank == null) {
            Bundle args = new Bundle();
            args.putString("action", rankAction);
            args.putString("type", rankType);
            rank = new RankChildFrag();
            rank.setArguments(args);
        }
        show(rank, tag);
    }

    /**
     * Each type maps to a day or month statistics call; any type other than "1" to "3" uses the
     * share pair.
     */
    private static void rankStatistic(Context context, boolean day, String type) {
        switch (type) {
            case "1":
                if (day) Live_satistic_Api.day_outgift(context); else Live_satistic_Api.month_outgift(context);
                break;
            case "2":
                if (day) Live_satistic_Api.day_ingift(context); else Live_satistic_Api.month_ingift(context);
                break;
            case "3":
                if (day) Live_satistic_Api.day_fans(context); else Live_satistic_Api.month_fans(context);
                break;
            default:
                if (day) Live_satistic_Api.day_share(context); else Live_satistic_Api.month_share(context);
        }
    }

    /**
     * Every id passed here must be a TextView, or the cast throws.
     */
    private void select(int id, boolean selected) {
        ((TextView) view.findViewById(id)).setTextColor(selected ? Color.parseColor("#E8554E") : Color.parseColor("#666666"));
    }

    /**
     * Hides the current child and shows this one; the hot list's auto refresh runs only while it
     * is shown.
     */
    private void show(Fragment fragment, String tag) {
        // Returns early for the current child, so repeated taps on the same tab commit nothing.
        if (fragment == current) return;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (current != null) ft.hide(current);
        // A fragment not yet added is added with its tag, so later findFragmentByTag lookups find
        // it.
        if (fragment.isAdded()) ft.show(fragment);
        else ft.add(R.id.layIndexContent, fragment, tag);
        // Allowed after the state is saved; such a swap may be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
        current = fragment;
        // A child just added may not report isAdded until the transaction runs; then this call
        // skips it and the posted call in onResume sets its state.
        updateListRefresh();
    }

    private void updateListRefresh() {
        if (fragmentList != null && fragmentList.isAdded()) {
            // The hot list counts as visible only when it is the current child and this fragment
            // is not hidden.
            fragmentList.showToUser(current == fragmentList && !isHidden());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The children resume after this (the hot list starts its refresh there even when it is
        // not shown), so the state is set again once they have.
        view.post(new Runnable() {
            @Override
            public void run() {
                updateListRefresh();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the home tab stops the hot list's refresh, and showing it again restarts it if
        // the hot list is current.
        updateListRefresh();
    }
}
