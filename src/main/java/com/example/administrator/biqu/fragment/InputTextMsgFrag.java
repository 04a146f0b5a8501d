/*
 * Bottom-anchored dialog for typing a live-room message, sent either as a group text through
 * LiveHelper or as a paid barrage through LiveApi. The mode is carried by btnDan's tag, where
 * non-null means barrage. It is restored from and saved to SPUtils under "input_barrage", and the
 * unsent text is kept under "input_temp". Changes in the window's visible height reveal the soft
 * keyboard, and once it goes away the dialog dismisses itself. init must supply a LiveHelper
 * first, or sendText ignores every send.
 */
package com.example.administrator.biqu.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.mine.Account;
import com.example.administrator.biqu.business.LiveApi;
import com.example.administrator.biqu.model.CurLiveInfo;
import com.example.administrator.biqu.model.MsgContextInfo;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.statistics.Living_statistic_Api;
import com.example.administrator.biqu.utils.CyAlertDialog;
import com.example.administrator.biqu.utils.DensityUtil;
import com.example.administrator.biqu.utils.NoDoubleClickListener;
import com.example.administrator.biqu.utils.SPUtils;
import com.example.administrator.biqu.utils.T;
import com.example.administrator.biqu.viewinterface.LiveHelper;
import com.example.administrator.biqu.viewinterface.LoginManager;
import com.example.administrator.biqu.views.BackListenerEditText;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

public class InputTextMsgFrag extends BaseDialogFragment {
	/**
	 * Set only by init. While it is null, sendText returns without sending or prompting.
	 */
	private LiveHelper mLiveControlHelper;
	@InjectView(R.id.input_message)
	BackListenerEditText messageTextView;
	@InjectView(R.id.layBack)
	FrameLayout layBack;
	@InjectView(R.id.btnDan)
	TextView btnDan;
	private View mRootview;
	private OnCloseListener listener;
	private OnSoftInputListener mSoftListener;
	/**
	 * Last measured visible window height. A value of 0 means no measurement has been taken yet.
	 */
	private int mVisibleHeight;
	private boolean isKeyboardShow;
	private InputMethodManager imm;
	/**
	 * Hold the two halves of the btnDan flip animation so that dismiss can cancel them.
	 */
	private ObjectAnimator objPre, objNext;
	/**
	 * Dialog window width, taken from the first value returned by DensityUtil.getSize.
	 */
	private int width;

	public void setOnCloseListener(OnCloseListener listener) {
		this.listener = listener;
	}

	public void setOnSoftInputListener(OnSoftInputListener listener) {
		mSoftListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.FragDialog_Translucent);
		// Keeps this fragment instance across activity recreation.
		setRetainInstance(true);
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		width = DensityUtil.getSize(getActivity())[0];
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootview = inflater.inflate(R.layout.input_text_dialog, container, false);
		ButterKnife.inject(this, mRootview);
		Window window = getDialog().getWindow();
		// Removing the decor padding, setting the width and using bottom gravity together pin the
		// dialog as a full-width strip at the bottom of the screen.
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = width;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		// Defaults to normal mode when nothing is saved. The background and updateBarrage both
		// restore the last chosen mode.
		boolean isBarrage = (Boolean) SPUtils.get(getActivity(),"input_barrage",false);
		btnDan.setBackgroundResource(isBarrage?R.drawable.shape_yellow:R.drawable.shape_gray);
		updateBarrage(isBarrage);
		String inputTemp = (String) SPUtils.get(getActivity(),"input_temp","");
		messageTextView.setText(inputTemp);
		messageTextView.setFocusableInTouchMode(true);
		messageTextView.setFocusable(true);
		messageTextView.requestFocus();
		// The keyboard request runs 20 ms later on the UI thread, after this method has returned
		// the view.
		messageTextView.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED);
			}
		}, 20);
		messageTextView.setKeyBackListener(new BackListenerEditText.EditKeyBackListener() {
			@Override
			public void onBack() {
				dismiss();
			}
		});
		btnDan.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
				// A tap only starts the flip. The mode actually switches when the second half of
				// the animation ends.
				changeDan(true);
			}
		});
		messageTextView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back on key-up closes the dialog and consumes the event. Enter on key-up sends
				// the trimmed text but returns false, so the key still reaches the field.
				if (event.getAction() == KeyEvent.ACTION_UP
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
					return true;
				}else if(event.getAction() == KeyEvent.ACTION_UP
						&& keyCode == KeyEvent.KEYCODE_ENTER){
					sendText(messageTextView.getText().toString().trim());
				}
				return false;
			}

		});
		// Fires on every layout pass, including the ones caused by the keyboard opening or
		// closing.
		mRootview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getKeyboardHeight();
			}
		});
		return mRootview;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Hides the keyboard for the host activity and saves the trimmed text as the draft for the
		// next opening. A plain dismiss() does not pass through onCancel, so drafts are saved only
		// when the dialog is cancelled.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		SPUtils.put(getActivity(),"input_temp",messageTextView.getText().toString().trim());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Reports the keyboard as closed, which dismisses the dialog as the fragment stops.
		onSoftChange(false, 0);
	}

	/**
	 * Flips btnDan in two 300 ms halves. needNext rotates from 0 to 90 degrees, then swaps the
	 * background and starts the 90-to-180 half. That half then applies the toggled mode. Example:
	 * with the tag null (normal mode), the background turns yellow and then updateBarrage(true)
	 * sets the tag.
	 */
	private void changeDan(final boolean needNext){
		final float startP = needNext?0:90.0f,endP = needNext?90.0f:180.0f;
		final ObjectAnimator rotation = ObjectAnimator.ofFloat(btnDan, "rotationY",
				startP,endP);
		if(needNext){
			objPre = rotation;
		}else {
			objNext = rotation;
		}
		rotation.setDuration(300).start();
		rotation.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				if(needNext){
					btnDan.setBackgroundResource(btnDan.getTag() == null ? R.drawable.shape_yellow : R.drawable.shape_gray);
				changeDan(false);
				}else {
					Log.i("test",isRemoving()+","+isDetached()+","+isHidden());
					updateBarrage(btnDan.getTag() == null);
				}
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
	}

	private void updateBarrage(boolean isBarrange){
		// The tag is the mode flag read by sendText and changeDan. The new length filter replaces
		// any earlier filters: 20 characters in barrage mode, 100 otherwise.
		btnDan.setTag(isBarrange?"barrage":null);
		messageTextView.setHint(getString(isBarrange ? R.string.live_edt_dan : R.string.live_edt));
		SPUtils.put(getActivity(),"input_barrage",isBarrange);
		messageTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(isBarrange?20:100)});
	}

	/**
	 * Example: the first call records 1920. A later height of 1120 differs by 800, which is above
	 * 1920/4 = 480, so the keyboard counts as shown with height 800 and the baseline becomes 1120.
	 * Returning to 1920 gives -800, which counts as hidden and dismisses the dialog.
	 */
	private void getKeyboardHeight() {
		Rect r = new Rect();
		mRootview.getWindowVisibleDisplayFrame(r); // 获取当前界面可视部分
		int visibleHeight = r.height();
		if (mVisibleHeight == 0) {
			mVisibleHeight = visibleHeight;
		} else {
			if (mVisibleHeight != visibleHeight) {
				int heightDifference = mVisibleHeight - visibleHeight;
				if (heightDifference > (mVisibleHeight / 4)) { // 超过四分之一则为键盘弹出
					onSoftChange(true, heightDifference);
					isKeyboardShow = true;
				} else {
					isKeyboardShow = false;
					onSoftChange(false, 0);
				}
				mVisibleHeight = visibleHeight;
			}
		}
	}

	private void onSoftChange(boolean isShown, int height) {
		// 软键盘收起时关闭对话框
		if (!isShown) {
			dismiss();
		}
		// The listener is notified even after the hide branch above has dismissed the dialog.
		if (mSoftListener != null) {
			mSoftListener.onChange(isShown, height);
		}
	}

	public void init(LiveHelper presenter) {
		mLiveControlHelper = presenter;
	}

	@OnClick(R.id.confrim_btn)
	public void onSendClick(View view) {
		sendText(messageTextView.getText().toString().trim());
	}

	@OnClick(R.id.layBack)
	public void onDismissClick(View view) {
		dismiss();
	}

	@Override
	public void dismiss() {
		// Stops whichever half of the btnDan flip is still running.
		if(objPre != null){
			objPre.cancel();
		}
		if(objNext != null){
			objNext.cancel();
		}
		// Keeps the host activity's keyboard hidden once the dialog closes.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// onStop dismisses too, after the activity's state has been saved.
		super.dismissAllowingStateLoss();
	}

	private void sendText(String msg) {
		if (mLiveControlHelper != null) {
			// Text that is empty after trimming gives a prompt, and nothing is sent.
			if(msg.length() == 0){
				toast("请输入内容");
				return;
			}
			Living_statistic_Api.live_fawenzi(getActivity());
			// Barrage mode sends through LiveApi with this fragment's handler. The progress dialog
			// stays up until a callback hides it. The input is not cleared here; the success
			// callback clears it.
			if(btnDan.getTag() != null){
				LiveApi.sendDan(CurLiveInfo.getSeedingID(),msg,mNetHandler);
				showProgressDialog();
				return;
			}
			MsgContextInfo content = new MsgContextInfo();
			content.msg = msg;
			content.nickname = LoginManager.getLoginInfo().usertx.nick;
			content.member_id = LoginManager.getMemberId();
			content.msgType = "1";
			content.img = LoginManager.getLoginInfo().usertx.faceUrl;
			content.fv = LoginManager.getLoginInfo().usertx.fv;
			TIMMessage groupMessage = new TIMMessage();
			TIMTextElem elem = new TIMTextElem();
			// The message body is the JSON form of MsgContextInfo, carried in a single text
			// element.
			elem.setText(JSON.toJSONString(content));
			// A nonzero result from addElement aborts the send and keeps the typed text.
			if (groupMessage.addElement(elem) != 0) {
				return;
			}
			mLiveControlHelper.sendGroupText(groupMessage);
			// After the group message is handed over, both the field and the saved draft are
			// emptied.
			messageTextView.setText("");
			SPUtils.put(getActivity(),"input_temp","");
		}
	}

	protected BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);

	private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<InputTextMsgFrag> {
		@SuppressWarnings("deprecation")
		public MyBiquHttpResponseHandler(InputTextMsgFrag mReference) {
			super(mReference);
		}
		@Override
		public void onSuccess(final InputTextMsgFrag mReference, int requestAction, int code, String msg, Object data) {
			mReference.hideProgressDialog();
			// Code 2 shows the server message and a recharge choice. Its confirm button opens
			// Account and dismisses this dialog.
			if(code == 2){
				T.show(mReference.getActivity(),msg);
				CyAlertDialog.showChooiceDialg(mReference.getActivity(), null, "余额不足,是否充值?", "充值", "取消",null, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mReference != null) {
							mReference.startActivity(new Intent(mReference.getActivity(), Account.class));
							mReference.dismiss();
						}
					}
				}, null);
			}else {
				// Any other success code clears the field but leaves the saved draft untouched.
				mReference.messageTextView.setText("");
			}
		}

		@Override
		public void onFailure(InputTextMsgFrag mReference, int requestAction, int code, String msg) {
			// On failure the typed text is kept, so the user can send it again.
			mReference.toast(msg);
			mReference.hideProgressDialog();
		}

	}

	public interface OnSoftInputListener {
		/**
		 * Receives the keyboard state and its height in pixels from the visible-height check, with
		 * height 0 when hidden.
		 */
		void onChange(boolean isShown, int height);
	}

	public interface OnCloseListener {
		void onClose();
	}
}
