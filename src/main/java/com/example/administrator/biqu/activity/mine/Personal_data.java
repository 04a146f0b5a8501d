/*
 * Loads the member's profile from the server into editable rows and sends the edited rows back on
 * submit. The profile fetch, the submit and the avatar upload all report through one
 * MyBiquHttpResponseHandler, which tells them apart by request action. The "nickname" preferences
 * file is cleared on create and after a successful submit, and while it holds a value, that value
 * replaces the server's nickname on screen. finish refuses to close the screen until the shared
 * login info holds both a nickname and an avatar URL.
 */
package com.example.administrator.biqu.activity.mine;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.business.IndexAPI;
import com.example.administrator.biqu.fragment.PicPickFrag;
import com.example.administrator.biqu.model.Image_url;
import com.example.administrator.biqu.model.LoginInfo;
import com.example.administrator.biqu.model.Model_person;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.statistics.Mine_statistic_Api;
import com.example.administrator.biqu.utils.ChangeAddressDialog;
import com.example.administrator.biqu.utils.glide.GlideUtil;
import com.example.administrator.biqu.viewinterface.LoginManager;
import com.example.administrator.biqu.views.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Profile editor. Edits stay on screen until submit. A nickname chosen in Nickname arrives through
 * the "nickname" preferences file; an uploaded avatar URL is kept in the login info.
 */
public class Personal_data extends BaseActivity {
    private TextView age, sex, city1, nickname, commit;
    private EditText personal;
    private ImageView back, head_icon, copy;
    private TextView content;
    private LinearLayout age1, mingzi, sex1, city2, linear,content1;
    /**
     * The signature sent with the submit request, set on each initCommit call.
     */
    private String qianming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_data);
        initView();
        initClick();
        // A name saved in Nickname during an earlier visit that was never submitted is dropped
        // here, so it is not shown as the current nickname.
        SharedPreferences sp = getSharedPreferences("nickname", MODE_PRIVATE);
        sp.edit().clear().commit();

    }

    /**
     * 提交
     */
    private void initCommit() {
        // Every row is read as displayed and trimmed, so submit sends whatever the dialogs and
        // Nickname last put on screen, not what the server sent.
        String nianling = age.getText().toString().trim();
        String chengshi = city1.getText().toString().trim();
        String xingbie = sex.getText().toString().trim();
        String nick = nickname.getText().toString().trim();
        String gexing = personal.getText().toString().trim();
        // An empty signature is replaced by fixed default text for the request only; the login
        // info below still gets the empty value.
        if (!TextUtils.isEmpty(gexing)) {
            qianming = gexing;
        } else {
            qianming = "\u8fd9\u4e2a\u5bb6\u4f19\u5f88\u61d2\uff0c\u4ec0\u4e48\u90fd\u6ca1\u6709\u7559\u4e0b...";
        }
        // The edits go into the shared login info before the request is sent. onSuccess persists
        // them with saveCache, and onFailure reloads the saved copy with readLogin.
        LoginManager.getLoginInfo().usertx.nick = nick;
        LoginManager.getLoginInfo().usertx.age = nianling;
        LoginManager.getLoginInfo().usertx.city = chengshi;
        LoginManager.getLoginInfo().usertx.signature = gexing;
        // The sex row text maps to the same codes updatePerson reads. The first dialog label gives
        // "1", the second gives "0", and any other text, such as an empty row, gives an empty
        // string.
        String sexCode = "";
        if (xingbie.equals("\u7537")) {
            sexCode = "1";
        } else if (xingbie.equals("\u5973")) {
            sexCode = "0";
        }
        LoginManager.getLoginInfo().usertx.sex = sexCode;

        // The member's avatar URL is passed for both image arguments.
        IndexAPI.commit(LoginManager.getLoginInfo().usertx.faceUrl,
                LoginManager.getLoginInfo().usertx.faceUrl, nick, chengshi, nianling,
                sexCode, qianming, mNetHandler);

    }

    /**
     * Every close path goes through this check, including the back icon and the handler after a
     * successful submit. If the nickname or avatar URL in the login info is empty, only a toast is
     * shown and the screen stays open.
     */
    @Override
    public void finish() {
        LoginInfo loginInfo = LoginManager.getLoginInfo();
        if (TextUtils.isEmpty(loginInfo.usertx.nick) || TextUtils.isEmpty(loginInfo.usertx.faceUrl)) {
            toast("\u8bf7\u5b8c\u5584\u5934\u50cf/\u6635\u79f0...");
        } else {
            super.finish();
        }
    }

    /**
     * 点击事件类别
     */
    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              finish();
            }
        });
        city2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeAddressDialog mChangeAddressDialog = new ChangeAddressDialog(Personal_data.this);
                // Each time the dialog opens, it starts from this fixed address, not from the city
                // currently shown.
                mChangeAddressDialog.setAddress("\u6d59\u6c5f", "\u676d\u5dde", "\u897f\u6e56\u533a");
                mChangeAddressDialog.show();
                mChangeAddressDialog.setAddresskListener(new ChangeAddressDialog.OnAddressCListener() {
                    @Override
                    public void onClick(String province, String city, String area) {
                        Toast.makeText(Personal_data.this, province + "\u7701-" + city + "\u5e02-" + area, Toast.LENGTH_LONG).show();
                        // Only province and city are kept in the row; the area appears only in the
                        // toast.
                        city1.setText(province + "-" + city);
                    }
                });
            }
        });
        sex1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Mine_statistic_Api.Personal_sex(Personal_data.this);
                AlertDialog.Builder builder = new AlertDialog.Builder(Personal_data.this);
                // The second label is preselected when the row already shows it; otherwise the
                // first is, which includes an empty row.
                builder.setTitle("\u8bf7\u9009\u62e9\u6027\u522b").setSingleChoiceItems(new String[]{"\u7537", "\u5973"},
                        "\u5973".equals(sex.getText().toString()) ? 1 : 0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    sex.setText("\u7537");
                                } else {
                                    sex.setText("\u5973");
                                }
                                dialog.dismiss();
                            }
                        }).setNegativeButton("\u53d6\u6d88", null).show();
            }
        });
        // Ages 18 to 89 give 72 entries: ages[0] is "18" and ages[71] is "89".
        List<String> list = new ArrayList<String>();
        for (int i = 18; i < 90; i++) {
            list.add(i + "");
        }
        final String[] ages = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ages[i] = list.get(i);
        }

        age1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Personal_data.this);
                // Index 0, the first age, is always preselected, whatever the row shows.
                builder.setTitle("\u8bf7\u9009\u62e9\u60a8\u7684\u5e74\u9f84").setSingleChoiceItems(ages, 0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes ages directly, so choice 5 shows "23".
                                age.setText(ages[which]);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("\u53d6\u6d88", null).show();
            }
        });
        mingzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name does not come back as an activity result. Nickname writes it to
                // preferences, and onResume shows it when this screen returns to the front.
                Intent intent = new Intent(Personal_data.this, Nickname.class);
                Log.e("name", "" + nickname.getText().toString());
                intent.putExtra("name", "" + nickname.getText().toString());
                startActivity(intent);
            }
        });

        // The avatar and its surrounding row open the same picker and log the same statistic.
        head_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picPick();
                Mine_statistic_Api.Personal_headIcon(Personal_data.this);
            }
        });
        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picPick();
                Mine_statistic_Api.Personal_headIcon(Personal_data.this);
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initCommit();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 上传照片
     */
    private void picPick() {
        PicPickFrag pickFrag = new PicPickFrag();
        pickFrag.show(getFragmentManager(), "pick");
        pickFrag.setOnPickListener(new PicPickFrag.OnPickListener() {
            @Override
            public void onPick(Uri cropUri) {
                // The old image is cleared at once. The new one is loaded only when the
                // UPLOAD_FILE result brings back its URL.
                head_icon.setImageURI(null);
                IndexAPI.upImage("1", new File(cropUri.getPath()), mNetHandler);
            }
        });
    }

    private void initView() {
        age1 = (LinearLayout) findViewById(R.id.age1);
        copy = (ImageView) findViewById(R.id.copy);
        content1 = (LinearLayout) findViewById(R.id.content1);
        mingzi = (LinearLayout) findViewById(R.id.nickname1);
        sex1 = (LinearLayout) findViewById(R.id.sex1);
        city2 = (LinearLayout) findViewById(R.id.city2);
        content = (TextView) findViewById(R.id.content);
        back = (ImageView) findViewById(R.id.back);
        age = (TextView) findViewById(R.id.age);
        sex = (TextView) findViewById(R.id.sex);
        city1 = (TextView) findViewById(R.id.city);
        nickname = (TextView) findViewById(R.id.nickname);
        head_icon = (ImageView) findViewById(R.id.head_icon);
        personal = (EditText) findViewById(R.id.personal);
        commit = (TextView) findViewById(R.id.commit);
        linear = (LinearLayout) findViewById(R.id.linear);
        // Called after every view is bound, because updatePerson writes into these views when the
        // profile answer comes in.
        initPerson();
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard;
                clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the bcode value that updatePerson placed in content.
                clipboard.setText(content.getText().toString());
                Toast.makeText(Personal_data.this, "\u590d\u5236\u6210\u529f", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updatePerson(Model_person person) {
        age.setText("" + person.age);
        // Sex "0" shows the second label; any other value, including "1", shows the first.
        if (person.sex.equals("0")) {
            sex.setText("\u5973");
        } else {
            sex.setText("\u7537");
        }
        city1.setText(person.city);
        SharedPreferences sp = getSharedPreferences("nickname", MODE_PRIVATE);
        // A non-empty nickname saved by Nickname takes priority over the server's nickname.
        if (TextUtils.isEmpty(sp.getString("nickname", ""))) {
            nickname.setText(person.nickname);
        } else {
            nickname.setText(sp.getString("nickname", ""));
        }

        personal.setText(person.signature);
        content.setText(person.bcode);
        // Loads the server avatar cropped to a circle, with a default circle drawable as
        // placeholder.
        GlideUtil.build(this)
                .loadCircle(head_icon, person.img, R.drawable.shape_drawable_default_circle);
    }

    private void initPerson() {
        IndexAPI.personal("", mNetHandler);
    }

    /**
     * Static, so it holds no implicit reference to the activity. The activity is passed in as
     * reference on every callback instead.
     */
    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<Personal_data> {
        public MyBiquHttpResponseHandler(Personal_data reference) {
            super(reference);
        }
        @Override
        public void onSuccess(Personal_data reference, int requestAction, int code, String msg, Object data) {
            Log.e("data", "" + data);
            // Requests are told apart by their Coder action. For MEMBER_INFO, the data is used
            // only when it is a Model_person.
            if (requestAction == Coder.MEMBER_INFO) {
                if (data != null && data instanceof Model_person) {
                    reference.updatePerson((Model_person) data);
                }
            }else if(requestAction == Coder.COMMIT_PERSION){
                // After a successful submit, the saved nickname is cleared so the next visit
                // starts from the server value. The login info edited by initCommit is persisted.
                // finish then runs its nickname and avatar check again.
                reference.toast("\u4fee\u6539\u6210\u529f");
                SharedPreferences sharedPreferences=reference.getSharedPreferences("nickname",MODE_PRIVATE) ;
                sharedPreferences.edit().clear().commit();
                LoginManager.saveCache(LoginManager.getLoginInfo());
                reference.finish();
            } else if (requestAction == Coder.UPLOAD_FILE) {
                if (data != null) {
                    // Upload results are cast straight to Image_url whenever data is non-null.
                    Image_url image_url = (Image_url) data;
                    LoginInfo  loginInfo = LoginManager.getLoginInfo();
                    // img2 is both stored as faceUrl and displayed. The next submit sends it as
                    // both image arguments, and it satisfies finish's avatar check.
                    loginInfo.usertx.faceUrl = image_url.img2;
                    LoginManager.saveCache(loginInfo);
                    GlideUtil.build(reference)
                            .loadCircle(reference.head_icon, image_url.img2, R.drawable.shape_drawable_default_circle);
                }
            }
        }

        @Override
        public void onFailure(Personal_data reference, int requestAction, int code, String msg) {
            // A refused submit takes back the edits initCommit put in the login info.
            if (requestAction == Coder.COMMIT_PERSION) {
                LoginManager.readLogin();
            }
            reference.toast(msg);
        }
    }
    /**
     * Created by the field initializer when the activity is constructed, so it already exists when
     * onCreate reaches initPerson.
     */
    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sp = getSharedPreferences("nickname", MODE_PRIVATE);
        // Runs after onCreate and again whenever this screen returns from Nickname, which picks up
        // the name just saved there.
        if(!TextUtils.isEmpty(sp.getString("nickname",""))){
            nickname.setText(sp.getString("nickname",""));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the handler before the field is dropped.
        mNetHandler.onDestory();
        mNetHandler=null;
    }
}
