/*
 * Shows a member's profile card as a dialog and lets the viewer follow that member and either mute
 * or unmute them (when CurLiveInfo says the current user is host) or report them. The arguments
 * supply an id plus a level and avatar that are drawn at once. onCreateView injects the views and
 * requests the full profile; the shared response handler stores the result in memberInfo and fills
 * the views through update. The follow, mute and report buttons post requests through that same
 * handler, which updates memberInfo and the buttons on success and notifies an optional
 * OnFollowListener.
 */
package com.example.administrator.biqu.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.Share_item_Activity;
import com.example.administrator.biqu.business.UserApi;
import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.model.CurLiveInfo;
import com.example.administrator.biqu.model.MemberBaseInfo;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.statistics.Living_statistic_Api;
import com.example.administrator.biqu.utils.CommonUtil;
import com.example.administrator.biqu.utils.CyAlertDialog;
import com.example.administrator.biqu.utils.T;
import com.example.administrator.biqu.utils.glide.GlideUtil;
import com.example.administrator.biqu.viewinterface.LoginManager;

import java.util.Locale;

/**
 * 用户小资料
 *
 */
public class UserSmallInfoFrag extends BaseDialogFragment{

    @InjectView(R.id.imgAvatar)
    ImageView imgAvatar;
    @InjectView(R.id.txtName)
    TextView txtName;
    @InjectView(R.id.imgSex)
    ImageView imgSex;
    @InjectView(R.id.imgLevel)
    ImageView imgLevel;
    @InjectView(R.id.txtId)
    TextView txtId;
    @InjectView(R.id.txtCity)
    TextView txtCity;
    @InjectView(R.id.txtFansCount)
    TextView txtFansCount;
    @InjectView(R.id.txtFollowCount)
    TextView txtFollowCount;
    @InjectView(R.id.txtCharmCount)
    TextView txtCharmCount;
    @InjectView(R.id.txtGiveGift)
    TextView txtGiveGift;
    @InjectView(R.id.btnFollow)
    TextView btnFollow;
    @InjectView(R.id.txtSign)
    TextView txtSign;
    @InjectView(R.id.txtIden)
    TextView txtIden;
    @InjectView(R.id.imgLevelTop)
    ImageView imgLevelTop;
    @InjectView(R.id.layIden)
    View layIden;
    @InjectView(R.id.btnForbidden)
    TextView btnForbidden;

    /**
     * Null until the profile request succeeds; follow, forbidden and copy do nothing while it is
     * null.
     */
    private MemberBaseInfo memberInfo;
    private View mainView;
    public String mid; // 用户mid
    public String fv; // 粉丝等级
    public String avatar;
    /**
     * One handler serves every request made here; onSuccess tells them apart by requestAction.
     */
    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(
            this);
    private OnFollowListener listener;

    public UserSmallInfoFrag() {
    }

    public void setOnFollowListener(OnFollowListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the member id, level and avatar out of the bundle as soon as arguments are set, so
     * they are ready before onCreateView calls initData.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        mid = args.getString("mid");
        fv = args.getString("fv");
        avatar = args.getString("avatar");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog);
        // A retained instance keeps memberInfo and mNetHandler across configuration changes.
        // onCreate is not run again then, but onCreateView is, which requests the profile anew.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.activity_live_member_info, container, false);
        ButterKnife.inject(this, mainView);
        getDialog().getWindow().setWindowAnimations(R.style.AnimationSheetBottom);
        initData();
        return mainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imgAvatar != null)
            Glide.clear(imgAvatar);
        if (imgLevel != null)
            Glide.clear(imgLevel);
        if (imgLevelTop != null)
            Glide.clear(imgLevelTop);
        // Released here, not with the view: the retained instance reloads through it when its view
        // is rebuilt.
        mNetHandler.onDestory();
        mNetHandler = null;
    }

    private void initData() {
        // Starts the profile request first. The images drawn next use the argument values with
        // isVIP false and are redrawn by update once the server data arrives.
        UserApi.mine_info(mid, mNetHandler);
        initImg(fv, avatar, false);
    }

    /**
     * When isVIP is true the top mark is a fixed drawable. Otherwise both level images come from
     * URLs built by appending fv to a base; for example, fv "12" yields LEVEL_USER_TOP followed by
     * 12.
     */
    private void initImg(String fv, String avatar, boolean isVIP){
        GlideUtil.build(this).loadCircle(imgAvatar, avatar, R.drawable.shape_drawable_default_circle);
        GlideUtil.build(this).load(imgLevel, NetConfig.URL.LEVEL_USER + fv);
        if(isVIP)
            imgLevelTop.setImageResource(R.drawable.pic_grade_mark_v);
        else
            GlideUtil.build(this).load(imgLevelTop, NetConfig.URL.LEVEL_USER_TOP + fv, R.drawable.shape_drawable_default_circle);
    }

    private void update() {
        // Returns when no profile has arrived yet or when the views have been reset, which happens
        // if a response lands after onDestroyView.
        if (memberInfo == null || imgSex == null)
            return;
        // A non-empty identity counts as VIP, which swaps the top level image for the fixed mark
        // and also shows the identity row.
        initImg(memberInfo.fv, memberInfo.img, !TextUtils.isEmpty(memberInfo.identity));

        imgSex.setImageResource(memberInfo.sex == 0 ? R.drawable.pic_gender_female
                : R.drawable.pic_gender_male);
        txtName.setText(memberInfo.nickname);
        txtId.setText("ID:" + memberInfo.bcode);
        txtCity.setText(TextUtils.isEmpty(memberInfo.city) ? getString(R.string.city_default)
                : memberInfo.city);
        layIden.setVisibility(TextUtils.isEmpty(memberInfo.identity) ? View.GONE : View.VISIBLE);
        txtIden.setText(memberInfo.identity);
        txtFansCount.setText(CommonUtil.shortNum(memberInfo.fans));
        txtFollowCount.setText(CommonUtil.shortNum(memberInfo.follow));
        txtCharmCount.setText(CommonUtil.shortNum(memberInfo.sumcharm));
        txtGiveGift.setText(CommonUtil.shortNum(memberInfo.givenum));
        txtSign.setText(TextUtils.isEmpty(memberInfo.signature) ? getString(R.string.sign_empty)
                : memberInfo.signature);
        txtSign.setTextColor(ContextCompat.getColor(getActivity(), TextUtils.isEmpty(memberInfo.signature) ? R.color.whiteBean : R.color.text_gray1));
        updateFollow();
        updateForbidden();
        // When the card belongs to the logged-in member, both the follow button and the
        // mute/report button are hidden.
        boolean isSelf = memberInfo.id.equals(LoginManager.getMemberId());
        btnFollow.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        btnForbidden.setVisibility(isSelf ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.btnForbidden)
    public void forbidden(){
        if(memberInfo == null)
            return;
        // As host, jytype picks the prompt: 0 means not muted, so mute is offered, and anything
        // else offers unmute. Everyone else gets a report prompt. The request is sent only when
        // the dialog's confirm button is pressed.
        final boolean isHost = CurLiveInfo.isHost();
        String content;
        if(isHost){
            if(memberInfo.jytype == 0)
                content = String.format(Locale.CHINA, "确定对'%s'禁言？", memberInfo.nickname);
            else
                content = String.format(Locale.CHINA, "解除对'%s'的禁言？", memberInfo.nickname);
        }else
            content = String.format(Locale.CHINA, "确定举报'%s'？", memberInfo.nickname);
        CyAlertDialog.showChooiceDialg(getActivity(), null, content,
                "确认", "取消", null, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The boolean asks to mute when jytype is 0 and to unmute otherwise;
                        // isHost keeps the value it had when the dialog opened.
                        if(isHost)
                            UserApi.forbiddenSpeak(mid, memberInfo.jytype == 0, mNetHandler);
                        else
                            UserApi.fankui(null, null, "1", mid, mNetHandler);
                    }

                }, null);

    }

    private void updateForbidden(){
        // The host sees unmute when jytype is 1 and mute otherwise; anyone else always sees
        // report.
        if(CurLiveInfo.isHost())
            btnForbidden.setText(memberInfo.jytype == 1 ? "解禁" : "禁言");
        else
            btnForbidden.setText("举报");
    }

    private void updateFollow() {
        btnFollow.setText(memberInfo.ftype == 1 ? "已关注" : "关注");
        btnFollow.setBackgroundResource(memberInfo.ftype == 1 ? R.drawable.shape_follow_bg : R.drawable.shape_follow_bg_no);
    }

    @OnClick(R.id.btnFollow)
    public void follow() {
        // The tap is counted even when no request follows. A follow is sent only once a profile is
        // loaded and not already followed (ftype 1), and the button changes only in the FOLLOW
        // response, which sets ftype to 1 locally instead of refetching.
        Living_statistic_Api.user_focus(getActivity());
        if (memberInfo != null && memberInfo.ftype != 1) {
            UserApi.follow(mid, CurLiveInfo.getSeedingID(), mNetHandler);
        }
    }

    @OnClick(R.id.imgAvatar)
    public void detailInfo(){
        Living_statistic_Api.user_Icon(getActivity());
        // When the logged-in member is the host, tapping the avatar records the statistic and
        // nothing else. Otherwise the member's page opens with mid as "id" and this dialog closes.
        if(LoginManager.getMemberId() != null && LoginManager.getMemberId().equals(CurLiveInfo.getHostID()))
            return;
        startActivity( new Intent(getActivity(), Share_item_Activity.class)
                .putExtra("id", mid) );
        dismiss();
    }

    @OnClick(R.id.btnClose)
    public void Close() {
        dismiss();
    }

    @OnClick(R.id.txtId)
    public void copy(){
        if(memberInfo != null) {
            // Copies bcode, the value shown after "ID:" on txtId, not mid.
            CommonUtil.copy(getActivity(), memberInfo.bcode);
            T.show(getActivity(), getString(R.string.copy_id));
        }
    }

    private static class MyBiquHttpResponseHandler extends
            BiquHttpResponseHandler<UserSmallInfoFrag> {

        public MyBiquHttpResponseHandler(UserSmallInfoFrag mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(UserSmallInfoFrag mReference,
                                 int requestAction, int code, String msg, Object data) {
            switch (requestAction) {
                case Coder.mine_info:
                    // Only a MemberBaseInfo payload replaces memberInfo; any other payload leaves
                    // the card as it was.
                    if (data != null && data instanceof MemberBaseInfo) {
                        mReference.memberInfo = (MemberBaseInfo) data;
                        mReference.update();
                    }
                    break;
                case Coder.FOLLOW:
                    if (mReference.memberInfo != null){
                        T.show(mReference.getActivity(), mReference.getString(R.string.follow_success));
                        mReference.memberInfo.ftype = 1;
                        mReference.updateFollow();
                        if(mReference.listener != null)
                            mReference.listener.onfollow();
                    }
                    break;
                case Coder.FORBIDDEN_SPEAK: // 禁言
                    // Toggles jytype between 0 and 1: 0 becomes 1, while 1 becomes 2 and then 0
                    // after the modulo. The listener then receives the new state, the member id
                    // and a tip built from the nickname and the new action.
                    mReference.memberInfo.jytype++;
                    mReference.memberInfo.jytype %= 2;
                    mReference.updateForbidden();
                    if(mReference.listener != null)
                        mReference.listener.onForbidden(mReference.memberInfo.jytype == 1, mReference.memberInfo.id, mReference.memberInfo.nickname + "被主播" + (mReference.memberInfo.jytype == 1 ? "禁言" : "解禁"));
                    break;
                case Coder.FEED_BACK: // 举报
                    mReference.toast(msg);
                    break;
            }
        }

        @Override
        public void onFailure(UserSmallInfoFrag mReference,
                                 int requestAction, int code, String msg) {
            T.show(mReference.getActivity(), msg);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected view fields so the retained instance holds no views of the destroyed
        // layout; update checks imgSex to detect this.
        ButterKnife.reset(this);
    }

    /**
     * Implemented by whoever calls setOnFollowListener. onForbidden receives the new muted state,
     * the member id and a ready-made tip text.
     */
    public interface OnFollowListener{
        void onfollow();
        void onForbidden(boolean isForbidden, String memberId, String tip);
    }
}
