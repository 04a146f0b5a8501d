/*
 * Screen where a host sets up a live broadcast: it shows the current city, a cover image, an
 * optional title and a choice of at most one share platform. Pressing create either uploads a
 * newly picked cover or reuses the profile cover if it is at least 300x300, and the response
 * handler chains the upload result into createLive and the create result into toShare. toShare
 * shares on the selected platform and then opens LiveActivity, or opens it at once when no
 * platform is selected. The fields isToShare and info are shared with onResume so the live screen
 * also opens when the user comes back from a share app.
 */
package com.example.administrator.biqu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.example.administrator.biqu.QavsdkApplication;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.business.IndexAPI;
import com.example.administrator.biqu.business.LiveApi;
import com.example.administrator.biqu.business.UserApi;
import com.example.administrator.biqu.fragment.PicPickFrag;
import com.example.administrator.biqu.model.HostLiveInfo;
import com.example.administrator.biqu.model.Image_url;
import com.example.administrator.biqu.model.LocationInfo;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.statistics.Living_statistic_Api;
import com.example.administrator.biqu.viewinterface.LocationHelper;
import com.example.administrator.biqu.viewinterface.LoginManager;
import com.example.administrator.biqu.views.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.ContextUtil;

import java.io.File;

public class CreateLiveActivity extends BaseActivity {

    @InjectView(R.id.txtCity)
    TextView txtCity;

    @InjectView(R.id.btnBack)
    ImageView btnBack;


    @InjectView(R.id.imgCover)
    ImageView imgCover;

    @InjectView(R.id.btnWeibo)
    ImageView btnWeibo;
    @InjectView(R.id.btnWeiXin)
    ImageView btnWeiXin;
    @InjectView(R.id.btnWeiXinMement)
    ImageView btnWeiXinMement;
    @InjectView(R.id.btnQQ)
    ImageView btnQQ;
    @InjectView(R.id.btnQQZone)
    ImageView btnQQZone;
    @InjectView(R.id.btnCreate)
    Button btnCreate;
    @InjectView(R.id.edtTitle)
    EditText edtTitle;

    /**
     * Started in initView and released in onDestroy.
     */
    private LocationHelper mLocationHelper;

    /**
     * Null until the user picks a cover; a non-null value makes create upload that file first.
     */
    private Uri cropUri;

    /**
     * Receives both the upload and the create-live responses; dropped in onDestroy.
     */
    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);
    /**
     * Profile cover URL, or the face URL when no cover is set; used as the live cover when nothing
     * new is picked.
     */
    private String coverUrl;
    /**
     * True from the moment a share starts until toLiveShow runs; onResume checks it.
     */
    private boolean isToShare;
    /**
     * Last created live, kept so onResume can still open it after a share.
     */
    private HostLiveInfo info;
    /**
     * Same order as platforms, so index i of one matches index i of the other.
     */
    private ImageView[] shareItems;
    /**
     * Width and height of the loaded default cover; stays 0,0 until Glide delivers, which blocks
     * create.
     */
    private int[] coverSize = new int[2];

    /**
     * Index 2 is WEIXIN_CIRCLE, the platform preselected in initView.
     */
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[]{SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_live);
        // Must follow setContentView, since injection looks up views in the layout just set.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        // Shows the cached city at once; the location callback replaces it when a fix arrives.
        txtCity.setText(QavsdkApplication.mLocationInfo.city);
        mLocationHelper = new LocationHelper(this);
        mLocationHelper.startlocation(new LocationHelper.setLocation() {
            @Override
            public void setlocation(String cityname, double lat, double lng) {
                // Updates the shared LocationInfo in place so other screens see the new city and
                // coordinates, then reports it through UserApi with no handler.
                LocationInfo mLocationInfo = QavsdkApplication.mLocationInfo;
                mLocationInfo.city = cityname;
                mLocationInfo.lat = lat;
                mLocationInfo.lng = lng;
                UserApi.updateLoacation(null);
                txtCity.setText(cityname);
            }
        });

        // Built after injection so the array holds the bound views and not nulls.
        shareItems = new ImageView[]{btnWeibo, btnWeiXin, btnWeiXinMement, btnQQ, btnQQZone};
        setShareItem(2);

        initImage();

    }

    /**
     * Keeps at most one share item selected: the chosen index toggles and every other is cleared.
     * Example: with index 1 selected, tapping 1 again leaves none selected, so checkShare returns
     * null and sharing is skipped.
     */
    private void setShareItem(int position) {
        int length = shareItems.length;
        for (int i = 0; i < length; i++) {
            if (i == position) {
                shareItems[i].setSelected(!shareItems[i].isSelected());
            } else {
                shareItems[i].setSelected(false);
            }
        }
    }

    private void initImage() {
        coverUrl = LoginManager.getLoginInfo().usertx.cover;
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = LoginManager.getLoginInfo().usertx.faceUrl;
        }
        // SIZE_ORIGINAL loads the full bitmap, so coverSize records the real pixel size for the
        // 300-pixel check in OnClick.
        Glide.with(this).load(coverUrl)
                .asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                coverSize[0] = bitmap.getWidth();
                coverSize[1] = bitmap.getHeight();
                imgCover.setImageBitmap(bitmap);
            }
        });
    }

    @OnClick({R.id.btnWeibo, R.id.btnWeiXin, R.id.btnWeiXinMement, R.id.btnQQ, R.id.btnQQZone})
    public void OnShareItemClick(View view) {
        // Each case passes the index of its button in shareItems.
        switch (view.getId()) {
            case R.id.btnWeibo:
                setShareItem(0);
                break;
            case R.id.btnWeiXin:
                setShareItem(1);
                break;
            case R.id.btnWeiXinMement:
                setShareItem(2);
                break;
            case R.id.btnQQ:
                setShareItem(3);
                break;
            case R.id.btnQQZone:
                setShareItem(4);
                break;
        }
    }

    @OnClick({R.id.btnBack, R.id.imgCover, R.id.btnCreate})
    public void OnClick(View view) {
        // Guards the switch against a null view.
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.imgCover:
                Living_statistic_Api.startlive_bianjifengmian(getContext());
                PicPickFrag pickFrag = new PicPickFrag();
                pickFrag.show(getFragmentManager(), "pick");
                // The pick listener only swaps the preview and records cropUri; nothing is
                // uploaded until create is pressed.
                pickFrag.setOnPickListener(new PicPickFrag.OnPickListener() {

                    @Override
                    public void onPick(Uri uri) {
                        cropUri = uri;
                        // Drops the previous bitmap before showing the picked URI.
                        imgCover.setImageBitmap(null);
                        imgCover.setImageURI(cropUri);
                    }
                });
                break;
            case R.id.btnCreate:
                if (cropUri == null) {
                    // Both sides must be at least 300 pixels: 640x640 passes, 640x200 shows a
                    // toast, and so does a cover Glide has not loaded yet (0x0).
                    if (coverSize[0] >= 300 && coverSize[1] >= 300) {
                        createLive(coverUrl);
                    } else {
                        toast("请设置一张高清封面图!");
                    }
                } else {
                    // The upload result reaches onSuccess as UPLOAD_FILE, which saves the returned
                    // URL and calls createLive with it.
                    IndexAPI.upImage("1", new File(cropUri.getPath()), mNetHandler);
                }
                break;
        }
    }


    private void createLive(String faceUrl) {
        // An empty or blank title falls back to the user's nickname plus a fixed suffix.
        String title = edtTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            title = LoginManager.getLoginInfo().usertx.nick + "的直播";
        }
        // The city is read back from txtCity, so it is whatever the location callback last set.
        LiveApi.createLive(title, faceUrl, LoginManager.getMemberId(), txtCity.getText().toString(), mNetHandler);
        showProgressDialog();
    }

    private void toShare(HostLiveInfo info) {
        // Stored before sharing so onResume can still reach the live screen.
        this.info = info;
        SHARE_MEDIA sharePlatform = checkShare();
        if (sharePlatform != null) {
            toShare(info, sharePlatform);
        } else {
            toLiveShow(info);
        }
    }
    private void toLiveShow(HostLiveInfo info) {
        Living_statistic_Api.startlive_bianjiwenzi1(getContext());
        // Cleared before starting LiveActivity so a later onResume does not open it again.
        isToShare = false;
        Intent intentLive = new Intent(getContext(), LiveActivity.class);
        // id_status 1 and the new live's id tell LiveActivity which live to open.
        intentLive.putExtra("id_status", 1);
        intentLive.putExtra("seeding_id", info.id);
        startActivity(intentLive);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers returning from a share app without a share callback, so the host still reaches
        // the live screen.
        if (isToShare && info != null) {
            toLiveShow(info);
        }
    }

    private void toShare(final HostLiveInfo info, SHARE_MEDIA platform) {
        isToShare = true;
        ShareAction shareAction = new ShareAction(this);
        // Weibo gets its own text, wbcontent; every other platform gets content.
        shareAction.withText(platform == SHARE_MEDIA.SINA ? info.share.wbcontent : info.share.content);

        shareAction.withTitle(info.share.title);
        shareAction.withMedia(new UMImage(this, info.share.img));
        shareAction.withTargetUrl(info.share.url);
        shareAction.setPlatform(platform)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Records which platform was shared to before moving on.
                        Share_to(share_media);
                        toLiveShow(info);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // Failure and cancel still open the live; only the toast differs.
                        toast("分享失败" + throwable.getMessage());
                        toLiveShow(info);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        toast("取消分享");
                        toLiveShow(info);
                    }
                }).share();

    }

    /**
     * Returns the platform of the first selected item, or null when none is selected, which makes
     * toShare skip sharing.
     */
    private SHARE_MEDIA checkShare() {
        int position = -1;
        int length = shareItems.length;
        for (int i = 0; i < length; i++) {
            if (shareItems[i].isSelected()) {
                position = i;
                break;
            }
        }
        return position == -1 ? null : platforms[position];
    }
    /**
     * Sends one statistics event per platform; any other platform sends nothing.
     */
    public void Share_to(SHARE_MEDIA share_media){
            switch (share_media){
                case SINA:
                    Living_statistic_Api.startlive_weibo(this);
                    break;
                case WEIXIN:
                    Living_statistic_Api.startlive_weixin(this);
                    break;
                case WEIXIN_CIRCLE:
                    Living_statistic_Api.startlive_pengyouquan(this);
                    break;
                case QQ:
                    Living_statistic_Api.startlive_qq(this);
                    break;
                case QZONE:
                    Living_statistic_Api.startlive_qqzone(this);
                    break;
            }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK so platforms that answer through an activity
        // result can complete their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK context, the location helper and the network handler so none
        // outlives the activity.
        ContextUtil.setContext(null);
        mLocationHelper.onDestory();
        mNetHandler.onDestory();
        mNetHandler = null;
    }

    /**
     * Static so it keeps no implicit reference to the activity; the base class supplies the
     * activity as mReference in each callback.
     */
    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<CreateLiveActivity> {

        public MyBiquHttpResponseHandler(CreateLiveActivity mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(CreateLiveActivity mReference, int requestAction, int code, String msg, Object data) {
            // 5022: cover image upload, 5018: live room creation
            if (requestAction == Coder.UPLOAD_FILE) {
                // instanceof already rejects null; the uploaded URL is saved as the new default
                // cover before creating the live.
                if (data != null && data instanceof Image_url) {
                    String imgUrl = ((Image_url) data).img2;
                    LoginManager.saveCover(imgUrl);
                    mReference.createLive(imgUrl);
                }
            } else if (requestAction == Coder.CREATE_LIVE) {
                // Creating the live moves on to sharing or straight to the live screen.
                if (data != null && data instanceof HostLiveInfo) {
                    mReference.toShare((HostLiveInfo) data);
                }
            }
        }

        @Override
        public void onFailure(CreateLiveActivity mReference, int requestAction, int code, String msg) {
            // Shows the server message and closes the progress dialog opened by createLive.
            mReference.toast(msg);
            mReference.hideProgressDialog();

        }

    }
}
