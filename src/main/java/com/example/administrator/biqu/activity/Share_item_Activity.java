/*
 * Shows another member's profile, keyed by the "id" intent extra: their stats, gift flowers, a
 * follow toggle and a grid of recordings. onCreate binds the views and requests the profile
 * through mNetHandler. Its reply reaches updateMember, which fills the views and stores the
 * nickname, cover url, fv, identity and seedingID that later intents and the grid read. Each
 * onStart requests the recording list through mRecordHandler, and the reply is posted to handler
 * 300 ms later to build the grid, with a live tile first when seedingID is set. Follow and
 * unfollow replies refetch the profile, so the toggle follows the server's ftype.
 */
package com.example.administrator.biqu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.mine.Fensi;
import com.example.administrator.biqu.activity.mine.Guanzhu;
import com.example.administrator.biqu.activity.mine.Receive_gift;
import com.example.administrator.biqu.activity.mine.Record_other_activity;
import com.example.administrator.biqu.adapter.GridViewAdapter;
import com.example.administrator.biqu.business.LiveApi;
import com.example.administrator.biqu.business.ShareApi;
import com.example.administrator.biqu.business.UserApi;
import com.example.administrator.biqu.config.NetConfig;
import com.example.administrator.biqu.model.Flower;
import com.example.administrator.biqu.model.Model_share_item;
import com.example.administrator.biqu.model.Seeding;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.statistics.Nomal_statistic_Api;
import com.example.administrator.biqu.user.Record_live;
import com.example.administrator.biqu.utils.CyAlertDialog;
import com.example.administrator.biqu.utils.glide.GlideUtil;
import com.example.administrator.biqu.viewinterface.LoginManager;
import com.example.administrator.biqu.views.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Every request and intent here reads getIntent().getStringExtra("id"), and createFloatView calls
 * equals on it, so the activity must be started with that extra present.
 */
public class Share_item_Activity extends BaseActivity {
    private ImageView AddBlack,number_one,live_no;
    private TextView sex, shenfen, age, gexing, nickname, city1,city2, guanzhu, content;
    private TextView title, txtFollowCount, txtFansCount, txtReceiveCount, txtsendCount,see_more;
    private ImageView back, background,copy;
    private ImageView level, male, star_level;
    private ToggleButton followToggle;
    private ToggleButton button;
    private RelativeLayout linearLayout;
    private TextView shenfen1, nolive;
    private ImageView iv1,iv2,iv3;
    private GridView gridView;
    private GridViewAdapter adapter;
    private String url;//视频封面
    private String identify;//识别码
    private Dialog mBlackDialog;
    private String fv;//等级
    private String Infor_nickname;
    /**
     * Set only by updateMember when the profile carries a seeding. It is never cleared, so a value
     * from an earlier reply stays after a later reply without one. A non-empty value makes handler
     * put a live tile first.
     */
    private String seedingID;
    /**
     * page is read only by initData and stays 1 in this class. Both values are sent to mine_record
     * as strings.
     */
    private int page=1;
    private String size="10";
    private Seeding seeding;
    /**
     * Receives the recording-list reply and also the black_remove reply, but its onSuccess acts
     * only on Coder.Mine_Record.
     */
    private BiquHttpResponseHandler mRecordHandler = new MyBiquHandler(Share_item_Activity.this);
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            List<Record_live> mine_list = (List<Record_live>) msg.obj;
            List<Record_live> list = new ArrayList<>();
            // seedingID and url come from the profile reply. If that reply has not arrived yet
            // when this runs, no live tile is added.
            if (!TextUtils.isEmpty(seedingID)) {
                List<Record_live> live = new ArrayList<>();
                // The live tile points at the seeding id rather than a video address, and uses the
                // member's image as its cover.
                Record_live l = new Record_live();
                l.address = seedingID;
                l.img = url;
                l.type = "1";
                live.add(l);
                list.addAll(live);
                if (!mine_list.isEmpty()) {
                    for (int i = 0; i < mine_list.size(); i++) {
                        // Type "2" marks recordings and "1" the live tile. VideoClick reads the
                        // first entry's type to tell whether position 0 is live.
                        mine_list.get(i).type = "2";
                    }
                    list.addAll(mine_list);
                }
                if (list.isEmpty()) {
                    gridView.setVisibility(View.VISIBLE);
                    nolive.setVisibility(View.GONE);
                    see_more.setVisibility(View.GONE);
                } else {
                    nolive.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    // At most 8 tiles are shown. For example, a live tile plus 9 recordings gives
                    // 10 entries: the grid gets the first 8 and see_more becomes visible. A list
                    // of exactly 8 also takes the else branch and shows see_more.
                    if (list.size() < 8) {
                        for (int i = 0; i < list.size(); i++) {
                            Log.e("address", "" + list.get(i).address);
                        }
                        adapter = new GridViewAdapter(list, Share_item_Activity.this);
                        gridView.setAdapter(adapter);
                        see_more.setVisibility(View.GONE);
                        VideoClick(list);

                    } else {
                        // VideoClick gets the full list while the adapter gets subList(0, 8), a
                        // view of it in the same order, so grid positions index both alike.
                        VideoClick(list);
                        see_more.setVisibility(View.VISIBLE);
                        adapter = new GridViewAdapter(list.subList(0, 8), Share_item_Activity.this);
                        gridView.setAdapter(adapter);
                    }
                }
            } else {
                // Without a live seeding, an empty list hides the grid and shows the no-live text
                // instead.
                if (mine_list.isEmpty()) {
                    gridView.setVisibility(View.GONE);
                    nolive.setVisibility(View.VISIBLE);
                    see_more.setVisibility(View.GONE);
                } else {
                    nolive.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    for (int ii = 0; ii < mine_list.size(); ii++) {
                        mine_list.get(ii).type = "2";
                    }
                    // Same cap as above. For example, 5 recordings are all shown and see_more
                    // stays hidden.
                    if (mine_list.size() < 8) {
                        adapter = new GridViewAdapter(mine_list, Share_item_Activity.this);
                        gridView.setAdapter(adapter);
                        see_more.setVisibility(View.GONE);
                        VideoClick(mine_list);

                    } else {
                        VideoClick(mine_list);
                        see_more.setVisibility(View.VISIBLE);
                        adapter = new GridViewAdapter(mine_list.subList(0, 8), Share_item_Activity.this);
                        gridView.setAdapter(adapter);
                    }
                }
            }
        }
    };
    /**
     * Handles unfollow (5040), follow (5011) and profile (5042) replies. Follow and unfollow both
     * refetch the profile, so the follow toggle is rebuilt from the server's ftype. They also
     * report the change to the caller through ACTION_FOLLOW: 1 after a follow, 2 after an
     * unfollow.
     */
    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<Share_item_Activity> {
        public MyBiquHttpResponseHandler(Share_item_Activity mReference) {
            super(mReference);
        }
        @Override
        public void onSuccess(Share_item_Activity mReference, int requestAction, int code, String msg, Object data) {
            if (requestAction == Coder.UNFOLLOW) {// 取消关注
                // button is the toggle that unfollow was given.
                if (mReference.button != null) {
                    mReference.button.setChecked(true);
                }

                mReference.initPerson();
                mReference.setResult(RESULT_OK,new Intent().putExtra("ACTION_FOLLOW",2));
            } else if (requestAction == Coder.FOLLOW) {// 关注
                mReference.initPerson();
                mReference.setResult(RESULT_OK,new Intent().putExtra("ACTION_FOLLOW",1));

            }else if (requestAction == Coder.MEMBER_INFO) {// 用户资料
                if (data != null&&data instanceof Model_share_item ) {
                    mReference.updateMember((Model_share_item) data);
                }
            }
        }
        @Override
        public void onFailure(Share_item_Activity mReference, int requestAction, int code, String msg) {

        }
    }

    /**
     * Handles only recording-list replies with non-null data and forwards them to the activity's
     * handler. Failures are dropped.
     */
    private static class MyBiquHandler extends BiquHttpResponseHandler<Share_item_Activity> {

        public MyBiquHandler(Share_item_Activity mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(Share_item_Activity mReference, int requestAction, int code, String msg, Object data) {
            // 录播列表
            if (requestAction== Coder.Mine_Record&&data!=null){
                List<Record_live> list= (List<Record_live>) data;
                Message message=Message.obtain();
                message.obj=list;
                // The 300 ms delay gives the profile request, sent earlier from onCreate, a chance
                // to set seedingID and url before the grid is built.
                mReference.handler.sendMessageDelayed(message,300);
            }
        }

        @Override
        public void onFailure(Share_item_Activity mReference, int requestAction, int code, String msg) {

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_item);
        initView();


    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back from another screen refetches the recordings and
        // rebuilds the grid. The profile itself is fetched only from initView and after follow or
        // unfollow.
        initData();
    }

    private void initData() {
        // The reply arrives in mRecordHandler, which hands the list on to handler.
        LiveApi.mine_record(page+"",size,"",getIntent().getStringExtra("id"),"0",mRecordHandler);
    }

    /**
     * Dispatches on the tapped view's id. Each case sets the target class and extras, then a
     * single startActivity follows.
     */
    public void share_record(View view) {
        if (view != null) {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.layFans://粉丝
                    intent.setClass(this, Fensi.class);
                    // Fensi receives "type" as a String, while Receive_gift below receives it as
                    // an int. Each reader must use the matching getter.
                    intent.putExtra("type", "2");
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                    Nomal_statistic_Api.nomal_fans(this);

                    break;
                case R.id.layFollow://关注
                    Nomal_statistic_Api.nomal_focus(this);
                    intent.setClass(this, Guanzhu.class);
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                    break;
                case R.id.layReceive://礼物数量
                    Nomal_statistic_Api.nomal_ingift(this);
                    intent.setClass(this, Receive_gift.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                    break;
                case R.id.laySend://赠送列表
                    intent.setClass(this, Receive_gift.class);
                    intent.putExtra("type", 1);
                    // The "" prefix turns a missing id into the text "null" rather than a null
                    // extra.
                    intent.putExtra("id", "" + getIntent().getStringExtra("id"));
                    break;
                case R.id.see_more:
                    intent.setClass(this, Record_other_activity.class);
                    Log.e("tag2", "" + getIntent().getStringExtra("id"));
                    intent.putExtra("memberID", "" + getIntent().getStringExtra("id"));
                    // identify, Infor_nickname and fv come from the last profile reply. Before it
                    // arrives, each is sent as the text "null".
                    intent.putExtra("identify", "" + identify);
                    intent.putExtra("nickname", "" + Infor_nickname);
                    intent.putExtra("level", "" + fv);
                    break;

            }
            startActivity(intent);
        }
    }

    /**
     * Each call replaces the grid's item listener with one bound to this list.
     */
    public void VideoClick(final List<Record_live> list) {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read from the list the grid was built from: a live reply that came later does
                // not put a live entry in it.
                if (!"1".equals(list.get(0).type)) {
                    Intent intent = new Intent(Share_item_Activity.this, VideoActivity.class);
                    intent.putExtra("video_url", list.get(position).address);
                    intent.putExtra("img", list.get(position).img);
                    Log.e("fv", "" + nickname);
                    intent.putExtra("identify", "" + identify);
                    intent.putExtra("nickname", "" + Infor_nickname);
                    intent.putExtra("level", "" + fv);
                    intent.putExtra("memberID",getIntent().getStringExtra("id"));
                    startActivity(intent);
                } else {
                    // With a live tile first, position 0 opens the live room for seedingID. Other
                    // positions open that recording in VideoActivity.
                    if (position == 0) {
                        startActivity(new Intent(Share_item_Activity.this, LiveActivity.class).putExtra("seeding_id", seedingID));
                    } else {
                        Intent intent = new Intent(Share_item_Activity.this, VideoActivity.class);
                        intent.putExtra("video_url", list.get(position).address);
                        intent.putExtra("img", list.get(position).img);
                        Log.e("fv", "" + nickname);
                        intent.putExtra("identify", "" + identify);
                        intent.putExtra("nickname", "" + Infor_nickname);
                        intent.putExtra("level", "" + fv);
                        intent.putExtra("memberID",getIntent().getStringExtra("id"));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Binds the views and their fixed click listeners first, then requests the profile.
     */
    private void initView() {
        AddBlack=(ImageView)findViewById(R.id.add_black);
        number_one=(ImageView)findViewById(R.id.number_one);
        live_no=(ImageView)findViewById(R.id.live_no);
        see_more=(TextView)findViewById(R.id.see_more);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        background = (ImageView) findViewById(R.id.backgroud);
        city1 = (TextView) findViewById(R.id.city);
        sex = (TextView) findViewById(R.id.sex);
        shenfen = (TextView) findViewById(R.id.shenfen);
        age = (TextView) findViewById(R.id.age);
        gexing = (TextView) findViewById(R.id.gexing_qianming);
        content = (TextView) findViewById(R.id.content);
        nickname = (TextView) findViewById(R.id.nickname);
        guanzhu = (TextView) findViewById(R.id.guanzhu);
        nolive=(TextView)findViewById(R.id.no_live);
        txtFansCount = (TextView) findViewById(R.id.txtFansCount);
        txtFollowCount = (TextView) findViewById(R.id.txtFollowCount);
        txtReceiveCount = (TextView) findViewById(R.id.txtReceiveCount);
        txtsendCount = (TextView) findViewById(R.id.txtsendCount);
        shenfen1 = (TextView)findViewById(R.id.shenfen1);
        iv1=(ImageView)findViewById(R.id.iv1);
        iv2=(ImageView)findViewById(R.id.iv2);
        iv3=(ImageView)findViewById(R.id.iv3);
        copy=(ImageView)findViewById(R.id.copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the text shown in content, which updateMember fills with member.bcode.
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText( content.getText().toString());
                Toast.makeText(Share_item_Activity.this,"复制成功",Toast.LENGTH_SHORT).show();
            }
        });
        city2=(TextView)findViewById(R.id.city2);
        linearLayout = (RelativeLayout) findViewById(R.id.linear);
        followToggle = (ToggleButton) findViewById(R.id.click_off);
        male = (ImageView) findViewById(R.id.male);
        star_level=(ImageView)findViewById(R.id.star_level);
        level = (ImageView) findViewById(R.id.level);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Share_item_Activity.this,ContributeChartActivity.class);
                // The contribution chart is opened for the viewed member, passed under "mid".
                intent.putExtra("mid",getIntent().getStringExtra("id"));
                startActivity(intent);
            }
        });
        gridView = (GridView) findViewById(R.id.gridview);
        // Runs last because its reply goes to updateMember, which writes into the views bound
        // above.
        initPerson();

    }

    /**
     * Fills the profile views from a reply and stores the fields later read by the grid, the
     * intents and the follow toggle.
     */
    private void updateMember(final Model_share_item member) {
        if (TextUtils.isEmpty(member.age)) {
            age.setText("未知");
        } else {
            age.setText(member.age + "");
        }
        if (TextUtils.isEmpty(member.sex)) {

            sex.setText("未知");
        } else {
            // "0" shows female. Any other non-empty value shows male.
            if (member.sex.equals("0")) {
                sex.setText("女");
                male.setImageResource(R.drawable.pic_gender_female);
            } else {
                sex.setText("男");
                male.setImageResource(R.drawable.pic_gender_male);
            }
        }

        if (TextUtils.isEmpty(member.city)) {
            city1.setText("貌似在火星");
            city2.setText("貌似在火星");
        } else {
            city1.setText(member.city);
            city2.setText(member.city);
        }
        // When the profile is the logged-in member's own, the blacklist icon is hidden, though its
        // listener is still set.
        if (LoginManager.getMemberId().equals(member.id)){
            AddBlack.setVisibility(View.GONE);
        }
        AddBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBlackDialog(member);
            }
        });

        Infor_nickname=member.nickname;
        url=member.img;
        fv=member.fv;
        identify=member.identity;
        title.setText(member.nickname);
        nickname.setText(member.nickname);
        gexing.setText(member.signature);
        content.setText(member.bcode);
        txtFansCount.setText(member.fans);
        txtFollowCount.setText(member.follow);
        final String ftype = member.ftype;
        // live_no opens the live room directly with the seeding's id, and also logs a live
        // statistic.
        if (member.seeding!=null){
            live_no.setVisibility(View.VISIBLE);
            final Seeding seed=member.seeding;
            seedingID=seed.id;
            live_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(Share_item_Activity.this,LiveActivity.class);
                    Nomal_statistic_Api.nomal_live(Share_item_Activity.this);
                    intent.putExtra("seeding_id",seed.id);
                    startActivity(intent);

                }
            });
        }else {
            live_no.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(member.givenum)) {
            // Counts above 10000 are shown in units of 10000 with one decimal. For example,
            // "25300" gives 2.53, which is formatted as "2.5W". Exactly 10000 is shown as is. The
            // value must be an integer string within int range, or Integer.valueOf throws.
            if (Integer.valueOf(member.givenum) > 10000) {
                double sum = Double.valueOf(member.givenum) / 10000;
                DecimalFormat decimalFormat = new DecimalFormat(".0");
                txtsendCount.setText(decimalFormat.format(sum) + "W");

            } else {
                txtsendCount.setText(member.givenum);

            }
        }
        if (!TextUtils.isEmpty(member.sumcharm)) {
            // Same scaling as givenum. For example, "10001" gives "1.0W".
            if (Integer.valueOf(member.sumcharm) > 10000) {
                double sum = Double.valueOf(member.sumcharm) / 10000;
                DecimalFormat decimalFormat = new DecimalFormat(".0");
                txtReceiveCount.setText(decimalFormat.format(sum) + "W");

            } else {
                txtReceiveCount.setText(member.sumcharm);

            }
        }
        GlideUtil.build(this).load(background, member.img);
        // Without an identity, the star image is loaded from the level-top URL plus fv. With one,
        // a fixed V mark is shown.
        if (TextUtils.isEmpty(member.identity)) {
            Glide.with(this).load(NetConfig.URL.LEVEL_USER_TOP + member.fv).into(star_level);
        } else {
            star_level.setImageResource(R.drawable.pic_grade_mark_v);
        }
        Glide.with(this).load(NetConfig.URL.LEVEL_USER + member.fv).into(level);
        // Rebuilding the toggle on each reply keeps its listener on the latest ftype. An empty
        // ftype leaves the toggle as it was.
        if (!TextUtils.isEmpty(ftype)) {
            createFloatView(ftype);

        }
        if (TextUtils.isEmpty(member.identity)){
            shenfen1.setText("未知");
            shenfen.setText("未知");
        }else {
            shenfen.setText(member.identity);
            shenfen1.setText(member.identity);
        }
       // member.flower must not be null. Sizes 1, 2 and 3 fill iv1 to iv3 in order, and other
       // non-empty sizes load no images.
       final List<Flower>flowers=member.flower;
        if (!flowers.isEmpty()) {
            if (flowers.size()==1){
                Glide.with(Share_item_Activity.this).load(flowers.get(0).img).into(iv1);
            }
            if (flowers.size()==2){
                Glide.with(Share_item_Activity.this).load(flowers.get(0).img).into(iv1);
                Glide.with(Share_item_Activity.this).load(flowers.get(1).img).into(iv2);
            }
            if (flowers.size()==3){
                Glide.with(Share_item_Activity.this).load(flowers.get(0).img).into(iv1);
                Glide.with(Share_item_Activity.this).load(flowers.get(1).img).into(iv2);
                Glide.with(Share_item_Activity.this).load(flowers.get(2).img).into(iv3);
            }
        }else {
            // With no flowers, the number-one badge is hidden.
            number_one.setVisibility(View.GONE);
        }
    }

    private void initPerson() {
        // The reply arrives in mNetHandler as Coder.MEMBER_INFO and goes on to updateMember.
        ShareApi.share_item(getIntent().getStringExtra("id"), mNetHandler);
    }

    /**
     * Declared after initView but set at construction, so it exists before onCreate calls
     * initPerson.
     */
    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);

    /**
     * A bottom dialog spanning the screen width, with its delete button relabelled for
     * blacklisting. Confirming sends black_remove with type "3" (黑名单) and action "1" through
     * mRecordHandler, which ignores that reply.
     */
    public void setBlackDialog(final Model_share_item member) {
        mBlackDialog = new Dialog(this, R.style.floag_dialog);
        mBlackDialog.setContentView(R.layout.dialog_del);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Window dlgwin = mBlackDialog.getWindow();
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        dlgwin.setGravity(Gravity.BOTTOM);
        // The window is made the full display width so the bottom dialog spans the screen.
        lp.width = display.getWidth();
        mBlackDialog.getWindow().setAttributes(lp);
        TextView cannel = (TextView) mBlackDialog.findViewById(R.id.btn_cancel);
        TextView blackButton = (TextView) mBlackDialog.findViewById(R.id.tv_delete);
        // The shared delete layout is reused, and only the label of its action button changes.
        blackButton.setText("拉黑");
        mBlackDialog.show();
        cannel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mBlackDialog.dismiss();
            }
        });
        blackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserApi.black_remove(member.id, "3", "1",mRecordHandler);
                mBlackDialog.dismiss();
            }
        });


    }


    /**
     * Called once per profile reply. It sets the toggle's state and its tap action from the ftype
     * given.
     */
    private void createFloatView(final String ftype) {
        // The toggle is hidden when the viewed id is the logged-in member's own.
        if (getIntent().getStringExtra("id").equals(LoginManager.getMemberId())) {
            followToggle.setVisibility(View.GONE);
        }
        // 设置开关按钮的初始状态
        if (ftype.equals("0")) {
            // ftype "0" means a tap follows. Any other value means a tap asks to confirm an
            // unfollow.
            followToggle.setChecked(true);
        } else {
            followToggle.setChecked(false);
        }
        followToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ftype is the value captured when this listener was set. The refetch after a
                // reply sets a new listener with the fresh value.
                if (ftype.equals("0")) {
                    // 关注接口
                    follow(getIntent().getStringExtra("id"));
                } else {// 取消关注
                    // The tap has already flipped the toggle, so it is reset while the dialog is
                    // open. Declining leaves it unchecked until the next profile reply.
                    followToggle.setChecked(false);
                    CyAlertDialog.showChooiceDialg(getContext(), null, "确认取消关注?", "确定", "返回", null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The reply sets this toggle checked and then refetches the profile.
                            unfollow(followToggle);
                        }
                    }, null);
                }

            }

        });
    }

    public void follow(String id) {
        UserApi.follow(id, null, mNetHandler);
    }

    /**
     * Stores the toggle for the unfollow reply, which is the only reader of button.
     */
    public void unfollow(ToggleButton button) {
        this.button = button;
        UserApi.unfllow(getIntent().getStringExtra("id"), mNetHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the profile handler's hold on the activity before dropping it.
        mNetHandler.onDestory();
        mNetHandler=null;
    }
}
