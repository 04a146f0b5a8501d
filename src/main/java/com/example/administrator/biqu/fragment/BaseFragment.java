/*
 * Support-library Fragment base that gives subclasses toast through T.show and one
 * CustomProgressDialog per fragment, created on first use, reused and dismissed and dropped in
 * onDestroy.
 */
package com.example.administrator.biqu.fragment;

import android.support.v4.app.Fragment;

import com.example.administrator.biqu.utils.MessageUtils;
import com.example.administrator.biqu.utils.T;
import com.example.administrator.biqu.views.CustomProgressDialog;

/**
 * Base of the tab and room fragments: toast and a reusable waiting dialog.
 */
public class BaseFragment extends Fragment {

    private CustomProgressDialog progressDialog;

    public void toast(String msg) {
        T.show(getActivity(), msg);
    }

    public void showProgressDialog() {
        // No dialog while the activity is missing or finishing, as there is no live window to show
        // it on.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = MessageUtils.getProgressDialog(getActivity(), null);
        }
        progressDialog.show();
    }

    /**
     * Safe to call when nothing is showing.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before dropping the reference, so a showing dialog is not left attached to the
        // activity.
        hideProgressDialog();
        progressDialog = null;
        super.onDestroy();
    }
}
