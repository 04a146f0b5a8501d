/*
 * Shows the referrer linked to the current user. onCreate wires the back button, then requests the
 * record through ShareApi.reommend_user. The success handler fills in the avatar, nickname and ID,
 * and a failure shows the server message.
 */
package com.example.administrator.biqu.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.business.ShareApi;
import com.example.administrator.biqu.model.Recommend_us;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.views.BaseActivity;

public class Recommend_user extends BaseActivity{
   private ImageView image;
    private TextView nickname;
    private   TextView ID;
    private ImageView back;
    /**
     * 网络请求回调
     */
    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_user);
        initView();
        initData();
    }

    private void initData() {
         // The request carries no arguments here, and the response is delivered to mNetHandler.
         ShareApi.reommend_user(mNetHandler);
    }

    private void initView() {
        image=(ImageView)findViewById(R.id.image);
        nickname=(TextView)findViewById(R.id.nickname);
        ID=(TextView)findViewById(R.id.ID);
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });


    }
    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<Recommend_user> {
        public MyBiquHttpResponseHandler(Recommend_user mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(Recommend_user mReference, int requestAction, int code, String msg, Object data) {
            // Null data leaves the views as the layout draws them.
            if(data!=null){
                Recommend_us user=(Recommend_us) data;
                // Concatenating with "" turns a null field into the text "null" rather than
                // throwing.
                mReference.nickname.setText(""+user.nickname);
                // The ID line is the "ID:" prefix followed by bcode.
                mReference.ID.setText("ID:"+user.bcode);
                // Glide.with(activity) ties the image load to this activity's lifecycle.
                Glide.with(mReference).load(""+user.img).into(mReference.image);
            }
        }
        @Override
        public void onFailure(Recommend_user mReference, int requestAction, int code, String msg) {
            mReference.toast(msg);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the handler once the activity is destroyed.
        mNetHandler.onDestory();
        mNetHandler = null;
    }
}
