/*
 * Drives a vertical pager of blurred placeholder pages that lets a viewer swipe between live
 * rooms. The constructor builds the adapter and then loads pages: in scroll mode a room list comes
 * from IndexAPI through netHandler, otherwise one page is built from the current host's avatar.
 * For two or more rooms the adapter adds a copy of the last room at the front and a copy of the
 * first room at the end. Landing on either copy is later swapped for the real page, so swiping
 * wraps around. The pager tag "reset" marks page changes made in code so that onPageSelected skips
 * them. A user swipe disables the pager and reports the new room id; enterComplete fades the page
 * and enables swiping again, and onDestory drops the references.
 */
package com.example.administrator.biqu.viewinterface;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.business.IndexAPI;
import com.example.administrator.biqu.model.CurLiveInfo;
import com.example.administrator.biqu.model.LiveListData;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.utils.glide.GlideUtil;
import com.example.administrator.biqu.views.VerticalViewPager;
import com.nineoldandroids.animation.ObjectAnimator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LiveScrollListHelper {
    /**
     * Dereferenced only inside initView, which runs during construction.
     */
    private WeakReference<FragmentActivity> mActivity;
    private VerticalViewPager verticalViewPager;
    private LivePageAdapter mLivePageAdapter;
    /**
     * True loads the full room list and allows swiping; false shows one host page, and doneToPage
     * never enables the pager in that mode.
     */
    private boolean isSupprotScroll;
    private OnRoomChangeListener mListener;
    public void setOnRoomChangeListener(OnRoomChangeListener listener){
        mListener = listener;
    }
    public interface OnRoomChangeListener{
        void onRoomChange(String id);
    }

    public LiveScrollListHelper(FragmentActivity activity, VerticalViewPager verticalViewPager,
                                boolean isSupprotScroll) {
        mActivity = new WeakReference<FragmentActivity>(activity);
        this.verticalViewPager = verticalViewPager;
        this.isSupprotScroll = isSupprotScroll;
        // initView must come first: in non-scroll mode initListData calls updateLiveList at once,
        // and that needs mLivePageAdapter.
        initView();
        initListData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mLivePageAdapter = new LivePageAdapter(mActivity.get().getSupportFragmentManager());
        verticalViewPager.setAdapter(mLivePageAdapter);
        verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A non-null tag means this selection came from setCurrentItem in updateLiveList
                // or doneToPage, so the tag is used up once and no room change is reported.
                if (verticalViewPager.getTag() == null) {
                    // Swiping stays off until enterComplete turns it back on after the delay.
                    verticalViewPager.setEnalbe(false);
                    if (mListener != null) {
                        // The position counts the padding copies, and ids is padded the same way,
                        // so the front copy at 0 reports the last room's id.
                        mListener.onRoomChange(mLivePageAdapter.getId(position));
                    }
                } else {
                    verticalViewPager.setTag(null);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initListData() {
        if (isSupprotScroll) {
            // A successful response reaches updateLiveList through netHandler; a failure leaves
            // the pager as it was.
            IndexAPI.liveList("1", "100", null, "1", netHandler);
        } else {
            // Only the avatar is set here, and the id is never assigned in this branch.
            LiveListData temp = new LiveListData();
            temp.avatar = CurLiveInfo.getHostAvator();
            List<LiveListData> hostList = new ArrayList<LiveListData>();
            hostList.add(temp);
            updateLiveList(hostList);
        }
    }

    protected BiquHttpResponseHandler netHandler = new MyBiquHttpResponseHandler(this);

    /**
     * A static nested class holds no hidden reference to the helper; the helper is passed to the
     * base class and comes back as mReference in each callback.
     */
    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<LiveScrollListHelper> {

        public MyBiquHttpResponseHandler(LiveScrollListHelper mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(LiveScrollListHelper mReference, int requestAction, int code, String msg, Object data) {
            // Any data that is not a List is ignored, and so is null.
            if (data != null && data instanceof List) {
                mReference.updateLiveList((List<LiveListData>) data);
            }
        }

        @Override
        public void onFailure(LiveScrollListHelper mReference, int requestAction, int code, String msg) {

        }
    }

    private void updateLiveList(List<LiveListData> datas) {
        // setBackground needs API 16, so older devices use the deprecated setBackgroundDrawable to
        // clear the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            verticalViewPager.setBackground(null);
        } else {
            verticalViewPager.setBackgroundDrawable(null);
        }
        mLivePageAdapter.setDatas(datas);
        if (isSupprotScroll) {
            // This probe finds the current room only if LiveListData equality matches on id; if
            // nothing matches, indexOf returns -1.
            LiveListData temp = new LiveListData();
            temp.id = CurLiveInfo.getSeedingID();
            int index = datas.indexOf(temp);
            // The tag is set before setCurrentItem so that onPageSelected ignores this jump.
            verticalViewPager.setTag("reset");
            if (datas.size() > 1) {
                // Adding 1 turns a data index into an adapter index past the front copy. For rooms
                // A,B,C the pages are C,A,B,C,A, and B at index 1 becomes page 2; index -1 gives
                // page 0.
                verticalViewPager.setCurrentItem(index + 1);
            } else {
                verticalViewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * 进入直播间完成
     */
    public void enterComplete() {
        doneToPage();
    }

    private void doneToPage() {
        if (!isSupprotScroll) {
            mLivePageAdapter.hide(0, true);
        } else {
            // The position is read before the delay, so the wrap check below uses the page that
            // was entered.
            final int position = verticalViewPager.getCurrentItem();
            mLivePageAdapter.hide(position, true);
            // The 700 ms matches the fade length in PlaceholderFragment.hide, so any swap happens
            // after the fade ends.
            verticalViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The room may have been left within the 700 ms, and onDestory dropped the pager.
                    if (verticalViewPager == null) {
                        return;
                    }
                    // Swiping is enabled only when there is more than one page and scroll mode is
                    // on.
                    verticalViewPager.setEnalbe(mLivePageAdapter.getCount() > 1?isSupprotScroll:false);
                    if (mLivePageAdapter.getCount() < 2) {
                        // A single page has no copies to swap.
                        verticalViewPager.setTag(null);
                    } else if (position == 0) {
                        verticalViewPager.setTag("reset");
                        int toIndex = mLivePageAdapter.getCount() - 2;
                        verticalViewPager.setVisibility(View.INVISIBLE);
                        verticalViewPager.setCurrentItem(toIndex);
                        mLivePageAdapter.hide(toIndex, false);
                        verticalViewPager.setVisibility(View.VISIBLE);
                    } else if (position == mLivePageAdapter.getCount() - 1) {
                        verticalViewPager.setTag("reset");
                        verticalViewPager.setVisibility(View.INVISIBLE);
                        verticalViewPager.setCurrentItem(1);
                        mLivePageAdapter.hide(1, false);
                        verticalViewPager.setVisibility(View.VISIBLE);
                    }else{
                        // An inner page needs no jump, and clearing the tag lets the next swipe be
                        // reported.
                        verticalViewPager.setTag(null);
                    }
                }
            }, 700);
        }
    }

    /**
     * Nulling the pager makes a pending doneToPage runnable return early; after this call the
     * helper must not be used again.
     */
    public void onDestory() {
        verticalViewPager = null;
        mActivity = null;
        mListener = null;
        netHandler.onDestory();
        netHandler = null;
    }

    /**
     * A non-static inner class, so each adapter is tied to its helper.
     */
    public class LivePageAdapter extends FragmentPagerAdapter {
        private List<PlaceholderFragment> list = new ArrayList<>();

        public LivePageAdapter(FragmentManager fm) {
            super(fm);
        }


        /**
         * Runs parallel to list with the same padding, so a pager position indexes both lists.
         */
        private List<String> ids = new ArrayList<>();

        public void setDatas(List<LiveListData> datas) {
            // An empty list keeps the previous pages and only notifies. One room gets its page
            // without the wrap-around copies, so there is nothing to swipe to.
            if (datas.isEmpty()) {
                notifyDataSetChanged();
                return;
            }
            list.clear();
            ids.clear();
            for (LiveListData item : datas) {
                list.add(PlaceholderFragment.newInstance(item.avatar));
                ids.add(item.id);
            }
            if (datas.size() > 1) {//只有一个房间不让滑
            // For rooms A,B,C the pages become C,A,B,C,A and the ids follow the same order.
            list.add(0, PlaceholderFragment.newInstance(datas.get(datas.size() - 1).avatar));
            list.add(PlaceholderFragment.newInstance(datas.get(0).avatar));
            ids.add(0,datas.get(datas.size() - 1).id);
            ids.add(datas.get(0).id);
            }
            notifyDataSetChanged();
        }

        public String getId(int position){
            return ids.get(position);
        }

        /**
         * Fades the page at position and sets its neighbours back to full alpha, so a page faded
         * earlier is visible again when swiped to; with one page only that page is hidden.
         */
        public void hide(int position, boolean needAnim) {
            if (getCount() > 1) {
            int preIndex = position -1;
            if (preIndex >=0) {
                list.get(preIndex).show();
            }
            int nextIndex =  position +1;
            if (nextIndex < list.size()) {
                list.get(nextIndex).show();
            }
            }
            // Guards the case where no data has arrived yet and the list is empty.
            if (!list.isEmpty()) {
                list.get(position).hide(needAnim);
            }
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    /**
     * A placeholder fragment showing a blurred image.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument holding the image address.
         */
        private static final String ARG_IMG = "section_number";
        /**
         * Null until onCreateView runs, so hide and show do nothing before the view exists.
         */
        private View rootView;

        /**
         * Returns a new instance of this fragment for the given image.
         */
        public static PlaceholderFragment newInstance(String img) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putString(ARG_IMG, img);
            fragment.setArguments(args);
            return fragment;
        }

        public void hide(boolean needAnim) {
            if (rootView != null) {
                if (needAnim) {
                    // The alpha goes from 1 to 0 over 700 ms, the same delay doneToPage waits for.
                    ObjectAnimator.ofFloat(rootView, "alpha", 1, 0).setDuration(700).start();
                } else {
                    rootView.setAlpha(0);
                }
            }
        }

        public void show() {
            if (rootView != null) {
                rootView.setAlpha(1);
            }
        }

        /**
         * The framework needs a public no-argument constructor to re-create the fragment; the
         * image arrives through the arguments set in newInstance.
         */
        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The root view is kept so that hide and show can change its alpha later.
            rootView = inflater.inflate(R.layout.fragment_layout, container, false);
            ImageView image = (ImageView) rootView.findViewById(R.id.textview);
            String img = getArguments().getString(ARG_IMG);
           GlideUtil.build(container.getContext()).loadBlur(image, img);
            return rootView;
        }
    }
}
