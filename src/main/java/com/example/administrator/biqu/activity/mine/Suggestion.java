/*
 * Implements a feedback screen. A tap on the submit view sends the typed text through
 * UserApi.fankui with the other arguments fixed, but only when the text is not empty. Success
 * shows a thank-you toast and closes the screen, and failure shows the server message and keeps
 * the screen open.
 */
package com.example.administrator.biqu.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.business.UserApi;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.views.BaseActivity;

public class Suggestion extends BaseActivity {

	private ImageView back;
	private EditText shuru;
	private TextView tijiao;
	/**
	 * Serves the feedback request; it is released and nulled in onDestroy.
	 */
	private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestion);
		initView();
		// initCommit must come after initView, because it uses tijiao, which initView assigns.
		initCommit();
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
		    }
		});
	}

	private void initCommit() {
		tijiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Empty input sends nothing and shows no message; whitespace-only text is not
				// empty and is sent.
				if(!TextUtils.isEmpty(shuru.getText().toString())){
					// Only the typed text varies; the other arguments are fixed values.
					UserApi.fankui("",shuru.getText().toString(),"2","",mNetHandler);
				}
			}
		});
	}

	private void initView() {
		shuru = (EditText) findViewById(R.id.shuru);
		tijiao = (TextView) findViewById(R.id.tijiao);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mNetHandler.onDestory();
		mNetHandler = null;
	}

	private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<Suggestion> {
		public MyBiquHttpResponseHandler(Suggestion mReference) {
			super(mReference);
		}

		@Override
		public void onSuccess(Suggestion mReference, int requestAction, int code, String msg, Object data) {
			mReference.toast("提交成功，感谢您的支持...");
			// The screen closes only on success; after a failure it stays open so the text can be
			// sent again.
			mReference.finish();
		}

		@Override
		public void onFailure(Suggestion mReference, int requestAction, int code, String msg) {
			mReference.toast(msg);
		}
	}
}
