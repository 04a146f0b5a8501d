/*
 * A dialog that shows the red packet history for hid in the current live room, whose id comes from
 * CurLiveInfo.getSeedingID(). onCreateView injects the views, builds the handler and sends
 * RedpacketsApi.get. A PACKETS_GET success fills the header and list through update, and any
 * failure switches to the retry button through showFail. Tapping btnFail sends the same request
 * again. The progress bar is shown on each send and hidden once update or showFail runs.
 */
package com.example.administrator.biqu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.adapter.Redpackets_Adapter;
import com.example.administrator.biqu.business.RedpacketsApi;
import com.example.administrator.biqu.model.CurLiveInfo;
import com.example.administrator.biqu.model.RedPacketHistoryInfo;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.utils.NoDoubleClickListener;
import com.example.administrator.biqu.utils.glide.GlideUtil;

/**
 * 红包记录
 */
public class RedPacketHistoryFrag extends BaseDialogFragment {

    /**
     * The handler is a static nested class that is given this fragment. It is made in
     * onCreateView and released in onDestroyView.
     */
    private BiquHttpResponseHandler mNetHandler;

    /**
     * Id of the packet whose history is shown. It is set only through setArguments and sent with
     * every request.
     */
    private String hid;
    @InjectView(R.id.imgAvatar)
    ImageView imgAvatar;
    @InjectView(R.id.txtNick)
    TextView txtNick;
    @InjectView(R.id.txtTitle)
    TextView txtTitle;
    @InjectView(R.id.txtCount)
    TextView txtCount;
    @InjectView(R.id.btnFail)
    TextView btnFail;
    @InjectView(R.id.listview)
    ListView listview;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must not be null here.
        hid = args.getString("hid");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog);
        // The retained instance keeps hid across configuration changes. Only the view is rebuilt,
        // with a new handler, and that sends the request again.
        setRetainInstance(true);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.red_packets_finish, container, false);
        ButterKnife.inject(this, mainView);
        // The handler must exist before get() below, since the request is sent with it.
        mNetHandler = new MyBiquHttpResponseHandler(this);
        // getDialog() returns a dialog here only when the fragment is shown as a dialog.
        getDialog().getWindow().setWindowAnimations(R.style.AnimationSheetBottom);
        initViews();
        get();
        btnFail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                get();
            }
        });

        return mainView;
    }
    private void get() {
        RedpacketsApi.get(CurLiveInfo.getSeedingID(),hid,mNetHandler);
        // The list and btnFail keep their state while loading; only the spinner is turned on.
        progressBar.setVisibility(View.VISIBLE);
    }
    private void update(RedPacketHistoryInfo info){
        // Showing the list and hiding the retry button and spinner lets a success after a failure
        // restore the normal view.
        listview.setVisibility(View.VISIBLE);
        btnFail.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // The header comes from info.list: the avatar is loaded as a circle with a default
        // drawable, then the nickname and title are set. qmoney goes to txtCount.
        GlideUtil.build(this).loadCircle(imgAvatar,info.list.img, R.drawable.shape_drawable_default_circle);
        txtNick.setText(info.list.nickname);
        txtCount.setText(info.qmoney);
        txtTitle.setText(info. list.title);
        // Each success builds a new adapter from info.list.hlist.
        Redpackets_Adapter adapter= new Redpackets_Adapter(info. list.hlist,getActivity());
        listview.setAdapter(adapter);
    }
    private void showFail() {
        listview.setVisibility(View.GONE);
        btnFail.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void initViews(){

    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btnClose)
    public void close() {
        dismiss();
    }



    @SuppressWarnings("EmptyCatchBlock")
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are unbound first, then the handler is released and cleared. onCreateView
        // makes a new handler if the retained fragment builds its view again.
        ButterKnife.reset(this);
        mNetHandler.onDestory();
        mNetHandler=null;
    }

    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<RedPacketHistoryFrag> {

        public MyBiquHttpResponseHandler(RedPacketHistoryFrag mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(RedPacketHistoryFrag mReference, int requestAction, int code, String msg,
                              Object data) {
            switch (requestAction) {
                case Coder.PACKETS_GET: {
                    // Only PACKETS_GET is handled. If its data is not a RedPacketHistoryInfo, the
                    // spinner keeps showing.
                    if (data != null && data instanceof RedPacketHistoryInfo) {
                        mReference.  update((RedPacketHistoryInfo) data);
                    }
                }
                break;
            }
        }

        @Override
        public void onFailure(RedPacketHistoryFrag mReference, int requestAction, int code, String msg) {
            // Every failure, whatever the action, shows the message and switches to the retry
            // state.
            mReference.toast(msg);
            mReference.  showFail();
        }
    }
}
