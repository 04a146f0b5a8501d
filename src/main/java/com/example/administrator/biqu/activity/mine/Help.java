/*
 * Help menu screen with three rows and a back button. The feedback row opens Suggestion and
 * records a statistic. The agreement row records a statistic and then opens WebViewActivity on the
 * user-agreement page. The help-center row opens WebViewActivity on the help list and records no
 * statistic. Each WebViewActivity launch passes the page address and the bar title as Intent
 * extras.
 */
package com.example.administrator.biqu.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.WebViewActivity;
import com.example.administrator.biqu.statistics.Mine_statistic_Api;
import com.example.administrator.biqu.views.BaseActivity;

public class Help extends BaseActivity {

    private ImageView back;
    private LinearLayout help_suggestion;


    private LinearLayout argeement;
    private LinearLayout help_center;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        back = (ImageView) findViewById(R.id.back);
        help_suggestion = (LinearLayout) findViewById(R.id.help_suggestion);
        help_suggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Help.this, Suggestion.class);
                startActivity(intent);
                // The statistic is recorded after the Suggestion screen is started, while the
                // agreement row below records it before launching.
                Mine_statistic_Api.set_fankui(Help.this);
            }
        });

        argeement = (LinearLayout) findViewById(R.id.agreement);
        argeement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mine_statistic_Api.set_xieyi(Help.this);
                Intent intent = new Intent(Help.this, WebViewActivity.class);
                // The keys pathString and title must match the names that WebViewActivity reads
                // from its Intent.
                intent.putExtra("pathString", "http://www.app-host.example/appembed/privacy.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        });

        help_center = (LinearLayout) findViewById(R.id.help_center);
        help_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Help.this, WebViewActivity.class);
                intent.putExtra("pathString","http://www.app-host.example/appembed/help_lis.html") ;
                intent.putExtra("title","帮助中心列表");
                startActivity(intent);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
