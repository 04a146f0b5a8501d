/*
 * Lets the user edit a nickname passed in the "name" intent extra and, on commit, stores a
 * non-empty value under key "nickname" in the private "nickname" preferences file and closes. An
 * empty value only shows a toast and keeps the screen open. An optional listener set through
 * setCallback gets the typed text on each commit.
 */
package com.example.administrator.biqu.activity.mine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.views.BaseActivity;

public class Nickname extends BaseActivity {
    @InjectView(R.id.nickname)
    EditText nickname;
    @InjectView(R.id.back)
    ImageView back;

    public interface setNickname {
        void setname(String name);
    }

    /**
     * Stays null unless setCallback is called, and then commits only write preferences.
     */
    private setNickname setNickname = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nickname);
        ButterKnife.inject(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        nickname.setText(getIntent().getStringExtra("name"));
    }

    @OnClick(R.id.commit)
    public void Click() {
        String name = nickname.getText().toString();
        // The listener is called before the empty check, so it also receives empty names.
        if (setNickname != null) {
            setNickname.setname(name);
        }
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "\u60a8\u8f93\u5165\u7684\u59d3\u540d\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_SHORT).show();
        } else {
            // Personal_data reads this same file and key in onResume. The write uses commit, so
            // the value is stored before finish returns there.
            SharedPreferences sp = getSharedPreferences("nickname", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("nickname", name);
            editor.commit();
            finish();
        }
    }

    public void setCallback(setNickname setNickname) {
        this.setNickname = setNickname;
    }
}
