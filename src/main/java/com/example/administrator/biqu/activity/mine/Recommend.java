/*
 * Lets the user link a referrer by typing that person's ID. An empty field only shows a toast.
 * Otherwise a confirmation dialog quoting the ID appears, and only its positive button sends the
 * ID through IndexAPI.recommend. A successful reply opens Recommend_user and closes this screen,
 * while a failure shows the server message.
 */
package com.example.administrator.biqu.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.business.IndexAPI;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.utils.CyAlertDialog;
import com.example.administrator.biqu.views.BaseActivity;

public class Recommend extends BaseActivity{
    private ImageView back;
    private Button tijiao;
    private EditText tuijian;
    /**
     * 网络请求回调
     */
    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend);
        initView();
    }

    private void initView() {
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        tuijian=(EditText)findViewById(R.id.tuijian);
        tijiao=(Button)findViewById(R.id.tijiao);
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only catches a field with no characters, so text made only of
                // spaces passes and is sent.
                if(TextUtils.isEmpty(tuijian.getText().toString())){
                    Toast.makeText(Recommend.this,"推荐人ID不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    CyAlertDialog.showChooiceDialg(getContext(), null, "确定关联"+tuijian.getText().toString()+"吗？", "确定", "取消",null,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The field is read again when the user confirms, so the ID sent is
                            // whatever the field holds at that moment.
                            IndexAPI.recommend(tuijian.getText().toString(),mNetHandler);
                        }
                    }, null);

                }
            }
        });
    }
    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<Recommend> {
        public MyBiquHttpResponseHandler(Recommend mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(Recommend mReference, int requestAction, int code, String msg, Object data) {
            // On success the progress dialog is hidden and Recommend_user is started to show the
            // linked referrer. finish then removes this screen, so Back does not return to the
            // form.
            mReference.hideProgressDialog();
            Intent intent=new Intent(mReference,Recommend_user.class);
            mReference.startActivity(intent);
            mReference.finish();
        }
        @Override
        public void onFailure(Recommend mReference, int requestAction, int code, String msg) {
            // A failure only shows the message, and the form stays open for another try.
            mReference.toast(msg);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the handler and drops this screen's reference to it.
        mNetHandler.onDestory();
        mNetHandler = null;
    }
}
