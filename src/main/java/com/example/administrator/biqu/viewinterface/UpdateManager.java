/*
 * Asks the server for a newer app version and offers it through a choice dialog. checkUpdate
 * stores the callback and sends the request. The handler routes a VersionInfo reply to onDone, and
 * any other reply or a failure to onCancelUpdate(false). onDone records the download url, notes
 * and forced flag, shows the dialog unless one is already showing, then reports onNewVersion.
 * Confirming opens AppUpdateActivity with the url and notes.
 */
package com.example.administrator.biqu.viewinterface;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.AppUpdateActivity;
import com.example.administrator.biqu.business.VersionApi;
import com.example.administrator.biqu.model.VersionInfo;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.utils.CyAlertDialog;
import com.example.administrator.biqu.views.BaseActivity;

public class UpdateManager {
	private Context mContext;
	/**
	 * Set to true by onDone; checkUpdate does not clear it.
	 */
	boolean hasNewVersion;
	boolean isMust; // 是否强制更新
	private UpdateBackListener listener;
	private String updateUrl, tips;
	private boolean checkUpdate;
	private CyAlertDialog cyAlertDialog;
	/**
	 * Built with this object, which the handler passes back into its callbacks; onDestory releases
	 * it.
	 */
	private BiquHttpResponseHandler mVersionHandler = new MyBiquHttpResponseHandler(
			this);

	private static class MyBiquHttpResponseHandler extends
			BiquHttpResponseHandler<UpdateManager> {

		public MyBiquHttpResponseHandler(UpdateManager mReference) {
			super(mReference);
		}

		@Override
		public void onSuccess(UpdateManager mReference, int requestAction,
				int code, String msg, Object data) {
			if (data != null && data instanceof VersionInfo) {
				mReference.onDone((VersionInfo) data);
			} else {
				if (mReference.listener != null)
					mReference.listener.onCancelUpdate(false);
			}
		}

		@Override
		public void onFailure(UpdateManager mReference, int requestAction,
				int code, String msg) {
			if (mReference.listener != null)
				mReference.listener.onCancelUpdate(false);
		}
	}

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public UpdateManager checkUpdate(UpdateBackListener listener) {
		this.listener = listener;
		// Cleared so update does nothing until a new reply supplies a download url.
		updateUrl = null;
		VersionApi.checkUpdate(mVersionHandler);
		return this;
	}

	public UpdateManager setCheckUpdate(boolean check) {
		this.checkUpdate = check;
		return this;
	}

	/**
	 * Does nothing while updateUrl is empty; otherwise mContext must be a BaseActivity for the
	 * slide-from-top transition.
	 */
	public void update() {
		if (!TextUtils.isEmpty(updateUrl)) {
			Intent intent = new Intent(mContext, AppUpdateActivity.class);
			intent.putExtra("url", updateUrl);
			intent.putExtra("tips", tips);
			mContext.startActivity(intent);
			((BaseActivity) mContext).overridePendingTransition(
					R.anim.in_from_top, 0);
		}
	}

	public CyAlertDialog getDialog() {
		return cyAlertDialog;
	}

	// 是否有新版本
	public boolean hasNewVersion() {
		return hasNewVersion;
	}

	// 是否是必须更新
	public boolean isMust() {
		return isMust;
	}

	private void onDone(final VersionInfo version) {
		updateUrl = version.download;
		tips = version.content;
		hasNewVersion = true;
		// An ismust value of 1 marks a forced update; any other value is optional.
		isMust = version.ismust == 1;
		String text = "发现新版本 v" + version.versionname + ":\n"
				+ version.content + "\n是否更新？";
		// For a forced update the dialog gets no cancel label, yet the back key still reports
		// onCancelUpdate(true).
		String cancel = version.ismust == 1 ? null : "取消";

		// While a dialog is still showing, a second reply only updates the fields and shows
		// nothing new; onNewVersion is still reported.
		if (cyAlertDialog == null || !cyAlertDialog.isShowing()) {
			cyAlertDialog = CyAlertDialog.showChooiceDialg(mContext, null,
					text, "更新", cancel, null,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							update();
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (listener != null)
								listener.onCancelUpdate(version.ismust == 1);
						}
					});

			// Registered through a static method of CyAlertDialog, not on the dialog instance
			// returned above.
			CyAlertDialog.setOnKeyBackListener(new CyAlertDialog.OnkeyBackListener() {

				@Override
				public void onKeyBack() {
					if (listener != null)
						listener.onCancelUpdate(version.ismust == 1);
				}
			});
		}
		if (listener != null)
			listener.onNewVersion();
	}

	/**
	 * Releases the response handler and drops the field, so a later checkUpdate would pass null to
	 * VersionApi.
	 */
	public void onDestory() {
		mVersionHandler.onDestory();
		mVersionHandler = null;
	}

	/**
	 * Callbacks for the result of checkUpdate.
	 */
	public interface UpdateBackListener {
		/**
		 * 取消更新或未获取到新版本时回调
		 * 
		 * @param must
		 *            是否是必须更新
		 */
		void onCancelUpdate(boolean must);

		/**
		 * 检查到新版本
		 */
		void onNewVersion();
	}
}
