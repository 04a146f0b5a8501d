/*
 * Shows the host of a live room: a blurred background, a round avatar, a follow button, and
 * buttons to close the screen or move to the next live. The seeding id comes from the arguments.
 * The first onCreateView requests the room info and the next live through one handler, whose
 * onSuccess tells the replies apart by request action and updates fields and views. next() opens
 * LiveActivity for the cached next seeding id. If no id is cached yet, it asks again and shows a
 * progress dialog.
 */
package com.example.administrator.biqu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.LiveActivity;
import com.example.administrator.biqu.business.LiveApi;
import com.example.administrator.biqu.business.UserApi;
import com.example.administrator.biqu.model.NextLiveInfo;
import com.example.administrator.biqu.model.RoomInfo;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.utils.T;
import com.example.administrator.biqu.utils.glide.GlideUtil;

import java.util.List;

public class OutLiveFrag extends BaseFragment {

    @InjectView(R.id.imgBg)
    ImageView imgBg;
    @InjectView(R.id.imgAvatar)
    ImageView imgAvatar;
    @InjectView(R.id.btnFollow)
    TextView btnFollow;

    /**
     * Read in setArguments, so arguments must be set before the view is created.
     */
    public String seeding_id;
    private View mainView;
    private RoomInfo room;
    /**
     * False for the automatic first lookup, so an empty next-live list stays silent. next() sets
     * it, and after that an empty list shows a toast.
     */
    private boolean needToast;
    /**
     * First entry of the last non-empty next-live reply; while it is empty, next() has to ask
     * again.
     */
    private String nextSeedingId;
    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler
            (this);

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must be non-null, since getString is called on it directly.
        seeding_id = args.getString("seeding_id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained, but mainView is dropped with the view, so a recreated view is
        // inflated in the new activity and repeats the requests.
        setRetainInstance(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and requests happen only while no view is held, so returning the held view
        // skips the network calls.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.frag_live_out, container,
                    false);
            ButterKnife.inject(this, mainView);
            initData();
        }
        return mainView;
    }

    private void initData() {
        LiveApi.getRoomInfo(seeding_id, mNetHandler);
        getNextLive(false);
    }

    private void getNextLive(boolean needProgress) {
        LiveApi.getNextLive(seeding_id, mNetHandler);
        // Progress is shown only for the user-triggered retry; every reply, success or failure,
        // hides it.
        if (needProgress) {
            showProgressDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields, hides any progress left by a pending retry, and detaches
        // the handler before dropping it.
        ButterKnife.reset(this);
        hideProgressDialog();
        mNetHandler.onDestory();
        mNetHandler = null;
    }

    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<OutLiveFrag> {

        public MyBiquHttpResponseHandler(OutLiveFrag mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(OutLiveFrag mReference, int requestAction, int code, String msg, Object data) {
            mReference.hideProgressDialog();
            // 5010: room info, 5030: next live; anything else is the follow request
            if (requestAction == Coder.ROOM_INFO) {
                // A null or non-RoomInfo payload is ignored, leaving the view as it was.
                if (data != null && data instanceof RoomInfo) {
                    mReference.room = (RoomInfo) data;
                    mReference.updateView();
                }
            } else if (requestAction == Coder.NEXT_LIVE) {
                if (data != null && data instanceof List) {
                    List<NextLiveInfo> lists = (List<NextLiveInfo>) data;
                    // Only the first entry is used: a reply listing seeding ids A and B caches A.
                    if (!lists.isEmpty()) {
                        mReference.nextSeedingId = lists.get(0).seeding_id;
                    } else if (mReference.needToast) {
                        mReference.toast("没有下一个直播啦!");
                    }
                }
            } else {
                mReference.updateFollow();
            }
        }

        @Override
        public void onFailure(OutLiveFrag mReference, int requestAction, int code, String msg) {
            mReference.hideProgressDialog();
            T.show(mReference.getActivity(), msg);
        }
    }

    private void updateFollow() {
        btnFollow.setVisibility(View.GONE);
    }

    public void updateView() {
        if (room != null) {
            GlideUtil.build(this).loadBlur(imgBg, room.user.img);
            GlideUtil.build(this).loadCircle(imgAvatar, room.user.img, R.drawable
                    .shape_drawable_default_circle);
            // An ftype of 1 hides the follow button; any other value shows it.
            btnFollow.setVisibility(room.ftype == 1 ? View.GONE : View.VISIBLE);
        }
    }

    @OnClick(R.id.btnFollow)
    public void follow() {
        // Follows the room's member_id within this seeding; a success hides the button through
        // updateFollow.
        UserApi.follow(room.member_id, seeding_id, mNetHandler);
    }

    @OnClick(R.id.btnClose)
    public void close() {
        getActivity().finish();
    }

    @OnClick(R.id.btnNext)
    public void next() {
        // Set before the check so that an empty list from this retry is reported.
        needToast = true;
        if (TextUtils.isEmpty(nextSeedingId)) {
            // With no cached id this only re-requests; the user taps again once the id has
            // arrived.
            getNextLive(true);
        } else {
            Intent intentLive = new Intent(getActivity(),LiveActivity.class);
            intentLive.putExtra("seeding_id",nextSeedingId);
            startActivity(intentLive);
            // Finishing replaces this screen with the new live room instead of stacking the two.
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view holds the activity it was inflated in. The handler stays until onDestroy, for
        // the retained instance's rebuilt view.
        mainView = null;
    }
}
