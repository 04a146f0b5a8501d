/*
 * Shows a share dialog at the bottom of the window for the current live stream. When the view is
 * created it requests share content built from the nickname and title arguments. The platform
 * buttons pass that content to a ShareAction for the platform picked by getPlat. Until the content
 * has arrived, a button only shows a notice and asks for it again. A successful share notifies the
 * listener, reports the platform to the server and closes the dialog, waiting briefly first if
 * state has already been saved.
 */
package com.example.administrator.biqu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.business.LiveApi;
import com.example.administrator.biqu.model.CurLiveInfo;
import com.example.administrator.biqu.model.ShareInfo;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.utils.DensityUtil;
import com.example.administrator.biqu.utils.T;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareFrag extends BaseDialogFragment {

    public String nickname;
    public String title;
    /**
     * Set once state has been saved and never cleared; it decides whether the dialog is closed
     * after a delay.
     */
    private boolean isSave;
    private ShareInfo shareInfo;
    private int width;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        nickname = args.getString("nickname");
        title = args.getString("title");
    }

    public interface OnShareListener {
        void onShareDone();
    }

    private OnShareListener listener;

    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FragDialog_Translucent);
        setRetainInstance(true);
        // Read once and applied as the dialog window's width in onCreateView.
        width = DensityUtil.getSize(getActivity())[0];
    }

    /**
     * Field initializers run before onCreate, so the handler exists by the time onCreateView sends
     * the first request.
     */
    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);

    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<ShareFrag> {

        public MyBiquHttpResponseHandler(ShareFrag mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(final ShareFrag mReference, int requestAction, int code, String msg, Object data) {
            // Only the share content reply is kept. Replies to other requests, such as
            // shareCommit, are ignored here.
            if (requestAction == Coder.SHARE) {// 分享接口
                if (data != null && data instanceof ShareInfo) {
                    mReference.shareInfo = (ShareInfo) data;
                }

            }
        }

        @Override
        public void onFailure(ShareFrag mReference, int requestAction, int code, String msg) {
            // A failure of any request, including the post-share report, is shown to the user.
            T.show(mReference.getActivity(), msg);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_live_share, container, false);
        ButterKnife.inject(this, view);
        Window win = getDialog().getWindow();
        // Zero padding, the full stored width and BOTTOM gravity make the window a strip at the
        // bottom.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = width;
        win.setAttributes(lp);
        win.setGravity(Gravity.BOTTOM);
        initData();
        return view;
    }

    private void initData() {
        LiveApi.share(CurLiveInfo.getSeedingID(), title, nickname, mNetHandler);
    }

    @OnClick(R.id.layBack)
    public void close() {
        dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A DialogFragment dismiss after state is saved commits a fragment transaction, which can
        // then throw; the share callback checks this flag.
        isSave = true;
    }

    @OnClick({R.id.btnWeibo, R.id.btnWeixin, R.id.btnWeixinCircle, R.id.btnQQS, R.id.btnQQ})
    public void share(final View view) {
        if (shareInfo == null) {
            T.show(getActivity(), "未获取分享信息!");
            // Asks again for the content; the user has to tap once more after the reply arrives.
            LiveApi.share(CurLiveInfo.getSeedingID(), title, nickname, mNetHandler);
        } else {

            final SHARE_MEDIA platform = getPlat(view.getId());
            ShareAction shareAction = new ShareAction(getActivity());
            // Weibo gets its own text (wbcontent); every other platform uses content.
            shareAction.withText(view.getId() == R.id.btnWeibo ? shareInfo.wbcontent : shareInfo.content);// 分享文案
            shareAction.withTitle(shareInfo.title);// 分享标题
            shareAction.withMedia(new UMImage(getActivity(), shareInfo.img));// 分享图片
            shareAction.withTargetUrl(shareInfo.url);// 分享链接
            shareAction.setPlatform(platform).setCallback(new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    if (listener != null) {
                        listener.onShareDone();
                    }
                    T.show(getActivity(), "分享成功");
                    // Uses the platform chosen from the tapped button, not the callback's
                    // argument.
                    LiveApi.shareCommit(CurLiveInfo.getSeedingID(), platform, mNetHandler);
                    // 状态已保存时延迟关闭
                    if (isSave) {
                        // Closes after 500 ms and ignores any exception from dismiss.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    dismiss();
                                } catch (Exception e) {

                                }
                            }
                        }, 500);
                    } else {
                        dismiss();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    T.show(getActivity(), "分享失败" + throwable.getMessage());
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    T.show(getActivity(), "取消分享");
                }
            }).share();
        }
    }

    public SHARE_MEDIA getPlat(int id) {
        SHARE_MEDIA media = null;

        switch (id) {
            // btnWeixin falls into the default, as does any id not listed, so both share to
            // WeChat.
            default:
                media = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.btnWeixinCircle:
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.btnQQS:
                media = SHARE_MEDIA.QZONE;
                break;
            case R.id.btnQQ:
                media = SHARE_MEDIA.QQ;
                break;
            case R.id.btnWeibo:
                media = SHARE_MEDIA.SINA;
                break;
        }
        return media;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the injection made in onCreateView once the view is gone.
        ButterKnife.reset(this);
    }
}
