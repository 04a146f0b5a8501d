/*
 * Shows the user's bean balance and a paged grid of gifts, eight per page, in a dialog pinned to
 * the bottom of the window, and sends the chosen gift for the current live stream. Gifts come from
 * GiftManager's cache for the mid argument. When the cache is empty, two network requests run
 * instead, and each reply rebuilds the pages through updateData and bindData. Selection state
 * lives on the shared GiftInfo objects (noIndex, isSelect, belongPage) and in clickItem, which the
 * send button reads. Replies go to a static handler that gets the fragment passed in; a
 * low-balance reply offers the recharge screen.
 */
package com.example.administrator.biqu.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.mine.Account;
import com.example.administrator.biqu.adapter.ViewPagerAdapter;
import com.example.administrator.biqu.business.LiveApi;
import com.example.administrator.biqu.business.UserApi;
import com.example.administrator.biqu.model.CurLiveInfo;
import com.example.administrator.biqu.model.GiftExcInfo;
import com.example.administrator.biqu.model.GiftInfo;
import com.example.administrator.biqu.model.GiftListInfo;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.statistics.Living_statistic_Api;
import com.example.administrator.biqu.utils.CyAlertDialog;
import com.example.administrator.biqu.utils.DensityUtil;
import com.example.administrator.biqu.utils.NoDoubleClickListener;
import com.example.administrator.biqu.utils.T;
import com.example.administrator.biqu.viewinterface.GiftManager;

import java.util.ArrayList;
import java.util.List;

public class SelectGiftFrag extends BaseDialogFragment {
    @InjectView(R.id.mViewPager)
    ViewPager mViwePager;
    private String mid;
    @InjectView(R.id.txtCount)
    TextView txtCount;
    /**
     * 两者
     **/
    private List<GiftInfo> mListNorGifts;
    private List<GiftInfo> mListExcGifts;

    private GiftInfo clickItem;
    /**
     * Quantity choices indexed by GiftInfo.noIndex. Index 0 means unselected, and taps cycle
     * through indexes 1 to 8, so a gift at index 8 (1314) goes to 1 (1) on its next tap.
     */
    private int NUMS[] = {0, 1, 10, 66, 99, 233, 520, 888, 1314};
    private OnRedPacketClickListener mListener;
    /**
     * 小点图标
     **/
    private List<ImageView> point;
    /**
     * 存放小图标的布局
     **/
    @InjectView(R.id.layPoints)
    LinearLayout layPoints;
    private View view;
    private int width;
    /**
     * Built in the field initializer with this fragment; onDestroy detaches it and sets it to
     * null.
     */
    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);

    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<SelectGiftFrag> {

        public MyBiquHttpResponseHandler(SelectGiftFrag mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(final SelectGiftFrag mReference, int requestAction, int code, String msg, Object data) {
            // Runs for every reply, including balance and list replies that were sent without
            // showing a progress dialog.
            mReference.hideProgressDialog();
            if (requestAction == Coder.GIFT_LIST) {// 普通钻石
                if (data != null && data instanceof GiftListInfo) {
                    GiftListInfo listInfo = (GiftListInfo) data;
                    // Each list reply is stored and the pages are rebuilt at once, so when both
                    // requests are in flight the grid is bound once per reply.
                    mReference.mListNorGifts = listInfo.gift;
                    mReference.updateData();
                }

            } else if (requestAction == Coder.GIFT_EXC) {// 专属钻石
                if (data != null && data instanceof GiftExcInfo) {
                    GiftExcInfo excInfo = (GiftExcInfo) data;
                    mReference.mListExcGifts = excInfo.gift;
                    mReference.updateData();
                }
            } else if (requestAction == Coder.GET_DOU) {// 钻石
                if (data != null) {
                    mReference.txtCount.setText(data.toString());
                }
            } else if (requestAction == Coder.SEND_GIFT) {
                // Code 2 is handled as an insufficient balance: the message is shown and a dialog
                // offers recharge, which opens the account screen and closes this dialog.
                if (code == 2) {
                    T.show(mReference.getActivity(), msg);
                    CyAlertDialog.showChooiceDialg(mReference.getActivity(), null, "余额不足,是否充值?",
                            "充值", "取消", null, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mReference != null) {
                                        mReference.OnPay();
                                        mReference.dismiss();
                                    }
                                }
                            }, null);
                } else {
                    // Any other code on a sent gift refreshes the balance shown in txtCount.
                    UserApi.getDou(mReference.mNetHandler);
                }

            }
        }

        @Override
        public void onFailure(SelectGiftFrag mReference, int requestAction, int code, String msg) {
            mReference.hideProgressDialog();
            T.show(mReference.getActivity(), msg);
        }

    }


    public void setOnRedPacketClickListener(OnRedPacketClickListener l) {
        this.mListener = l;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FragDialog_Translucent);
        // Fields such as the gift lists and clickItem survive a configuration change. width is
        // read once here and later used as the dialog window's width.
        setRetainInstance(true);
        width = DensityUtil.getSize(getActivity())[0];
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must be non-null. mid is read here, before onCreateView, so initData can use it for
        // the cache lookup.
        mid = args.getString("mid");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_live_gift, container, false);
        // Injection must come before initView and initData, because they and the reply handler use
        // the injected views.
        ButterKnife.inject(this, view);
        initView();
        initData();
        return view;
    }

    private void initView() {

        Window win = getDialog().getWindow();
        // Zero decor padding together with the stored width and BOTTOM gravity lets the dialog
        // span the width as a bottom sheet.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = width;
        win.setAttributes(lp);
        win.setGravity(Gravity.BOTTOM);

        view.findViewById(R.id.btnSendGift).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (clickItem == null) {
                    T.show(getActivity(), getString(R.string.gift_none));
                } else if (clickItem != null) {
                    Living_statistic_Api.user_gift(getActivity());
                    // The quantity sent is NUMS[noIndex]. A tap in the grid sets noIndex to
                    // between 1 and 8, so for example index 2 sends 10. The progress dialog is
                    // hidden by either handler callback.
                    LiveApi.sendGift(CurLiveInfo.getSeedingID(), clickItem.id, NUMS[clickItem.noIndex], mNetHandler);
                    showProgressDialog();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (view != null) {
            // Ends Glide loads tied to the root view before the handler is released.
            Glide.clear(view);
        }
        mNetHandler.onDestory();
        mNetHandler = null;
    }

    @OnClick({R.id.layBack})
    public void onDismissClick(View view) {
        dismiss();
    }

    @OnClick({R.id.layCount})
    public void OnPay() {// 充值
        startActivity(new Intent(getActivity(), Account.class));
        dismiss();
    }

    @OnClick(R.id.layBottom)
    public void donothing() {

    }

    private void initData() {
        // The balance is always requested. The gift list comes from the network only when the
        // cache for mid has nothing.
        UserApi.getDou(mNetHandler);
        List<GiftInfo> results = GiftManager.getIns(getActivity()).getAllGift(mid);
        if (results == null || results.isEmpty()) {
            LiveApi.getGiftList(mNetHandler);
            LiveApi.getExclusiveGift(mid, mNetHandler);
        } else {
            bindData(results);
        }
    }

    private void bindData(final List<GiftInfo> results) {// 绑定数据
        if (results == null || results.isEmpty()) {
            return;
        }
        // Ceiling division into pages of eight: 17 gifts give 2 + 1 = 3 pages, and 16 give exactly
        // 2.
        int count = results.size() / 8 + (results.size() % 8 == 0 ? 0 : 1);

        List<View> mViews = new ArrayList<View>();
        final List<GridHolder> mHolders = new ArrayList<GridHolder>();

        for (int i = 0; i < count; i++) {
            GridHolder holder = new GridHolder(i);
            mViews.add(holder.contentView);
            mHolders.add(holder);
            int endIndex = Math.min((i + 1) * 8, results.size());
            // Each page gets a subList view of results, so the GiftInfo objects and their
            // selection fields are shared with the source list.
            holder.bind(results.subList(i * 8, endIndex));
        }

        // tiao添加点
        setPoints(count);

        mViwePager.setAdapter(new ViewPagerAdapter(mViews));
        // A second list reply binds again; the listener over the previous holders goes with them.
        mViwePager.clearOnPageChangeListeners();
        mViwePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //点击后左滑重置其他重置
                if (clickItem != null) {
                    int length = mHolders.size();
                    for (int i = 0; i < length; i++) {
                        if (i != clickItem.belongPage) {
                            mHolders.get(i).reset();
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // point is empty when there is a single page, so this then changes nothing.
                updatePoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * One pager page: an inflated grid, its adapter over up to eight gifts, and the page index
     * recorded on the gifts tapped here.
     */
    class GridHolder {


        @InjectView(R.id.gridview)
        GridView mGridView;

        public View contentView;

        private GridAdapter adapter;

        private int page;


        public GridHolder(int page) {
            contentView = getActivity().getLayoutInflater().inflate(R.layout.frag_live_gift_item_grid, null);
            ButterKnife.inject(this, contentView);
            this.page = page;
        }

        public void bind(final List<GiftInfo> gifts) {

            adapter = new GridAdapter(gifts);
            // Starts every gift on this page unselected with noIndex 0, including after a rebind.
            adapter.clearSelect();
            mGridView.setAdapter(adapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    GiftInfo item = adapter.getItem(position);
                    // The entry with id "1" is the red packet. It notifies the listener and closes
                    // the dialog without becoming the selected gift.
                    if ("1".equals(item.id)) {// 红包功能
                        if (mListener != null) {
                            mListener.onClick();
                        }
                        dismiss();
                    } else {
                        // preIndex is captured before clearSelect zeroes it, so tapping the same
                        // gift again advances its quantity (noIndex 2, value 10, becomes 3, value
                        // 66). A different gift starts at 1.
                        int preIndex = item.noIndex;
                        // clearSelect only affects this page; other pages are cleared by the
                        // pager's scroll listener.
                        adapter.clearSelect();
                        item.noIndex = (preIndex + 1) % NUMS.length;
                        item.noIndex = item.noIndex == 0 ? 1 : item.noIndex;// 从1开始
                        item.isSelect = true;
                        item.belongPage = page;
                        adapter.notifyDataSetChanged();
                        clickItem = item;
                    }
                }
            });
        }

        public void reset() {
            adapter.clearSelect();
            adapter.notifyDataSetChanged();
        }

        class GridAdapter extends BaseAdapter {

            public List<GiftInfo> datas;

            public GridAdapter(List<GiftInfo> datas) {
                this.datas = datas;
            }


            @Override
            public int getCount() {
                return datas.size();
            }

            public void clearSelect() {
                for (GiftInfo item : datas) {
                    item.noIndex = 0;
                    item.isSelect = false;
                }
            }

            @Override
            public GiftInfo getItem(int i) {
                return datas.get(i);
            }

            @Override
            public long getItemId(int i) {
                // Every item reports id 0; nothing here reads item ids.
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {

                ViewHolder holder;
                // Reuses recycled cells through the ViewHolder stored in the view's tag.
                if (view == null) {
                    holder = new ViewHolder();
                    view = holder.contentView;
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                holder.bind(getItem(i));
                return view;
            }

            class ViewHolder {
                public View contentView;
                @InjectView(R.id.img)
                ImageView img;
                @InjectView(R.id.txtNo)
                TextView txtNo;
                @InjectView(R.id.txtName)
                TextView txtName;
                @InjectView(R.id.txtValue)
                TextView txtValue;

                public ViewHolder() {
                    contentView = getActivity().getLayoutInflater().inflate(R.layout.frag_live_gift_item, null);
                    ButterKnife.inject(this, contentView);
                }


                public void bind(GiftInfo gift) {
                    Glide.with(getActivity()).load(gift.img).into(img);
                    txtName.setText(gift.title);
                    // The red packet shows a fixed greeting where other gifts show their price in
                    // beans.
                    txtValue.setText("1".equals(gift.id) ? "恭喜发财" : (gift.price + "豆"));
                    txtNo.setVisibility(gift.isSelect ? View.VISIBLE : View.GONE);
                    // The label always shows NUMS[noIndex], but it is only visible on the selected
                    // gift.
                    txtNo.setText(getResources().getString(R.string.x) + NUMS[gift.noIndex]);
                }
            }

        }
    }

    private void setPoints(int count) {
        layPoints.removeAllViews();
        point = new ArrayList<ImageView>();
        // Dots appear only for two or more pages, with the first page marked white. With one page
        // the row stays empty.
        if (count >= 2) {
            for (int i = 0; i < count; i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_live_gift_point, null);
                ImageView img = (ImageView) view.findViewById(R.id.img);
                img.setBackgroundResource(i == 0 ? R.drawable.point_white : R.drawable.point_gray);
                layPoints.addView(view);
                point.add(img);
            }
        }
    }

    /**
     * 更新点
     **/
    private void updatePoint(int position) {
        int length = point.size();
        for (int i = 0; i < length; i++) {
            point.get(i).setBackgroundResource(i == position ? R.drawable.point_white : R.drawable.point_gray);
        }
    }


    /**
     * 更新页面
     **/
    public void updateData() {


        // The normal list is the base. If it is null or empty, the exclusive list is used alone,
        // and a null or empty result makes bindData do nothing.
        List<GiftInfo> results = null;

        if (mListNorGifts != null && !mListNorGifts.isEmpty()) {
            results = mListNorGifts;
        }
        if (results == null || results.isEmpty()) {
            results = mListExcGifts;
        } else if (mListExcGifts != null && !mListExcGifts.isEmpty()) {
            // Exclusive gifts overwrite normal entries in place, changing mListNorGifts itself.
            // For example, with 10 normal gifts, one with sort 3 takes index 3, and one with sort
            // 12 is left out.
            for (GiftInfo item : mListExcGifts) {
                if (item.sort < results.size()) {
                    results.remove(item.sort);
                    results.add(item.sort, item);
                }
            }
        }

        bindData(results);
    }


    /**
     * Called when the red packet entry is tapped, just before the dialog closes.
     */
    public interface OnRedPacketClickListener {
        void onClick();
    }
}
