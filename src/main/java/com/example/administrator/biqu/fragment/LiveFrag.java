/*
 * Retained dialog fragment that slides in with a bottom-sheet animation. Tapping layback only
 * dismisses it. Tapping imgBack dismisses it and then tells the optional OnBackListener.
 */
package com.example.administrator.biqu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.biqu.R;

public class LiveFrag extends BaseDialogFragment {

	private OnBackListener listener;
	
	public void setOnBackListener(OnBackListener listener){
		this.listener = listener;
	}
	
	@Override
	public void setArguments(Bundle args) {
		// Only forwards to the superclass.
		super.setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.Dialog);
		setRetainInstance(true);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.activity_live_frag, container, false);
		ButterKnife.inject(this, mainView);
		// The window animation is applied here, once getDialog() returns the dialog created for
		// this fragment.
		getDialog().getWindow().setWindowAnimations(R.style.AnimationSheetBottom);
		return mainView;
	}

	@OnClick(R.id.layback)
	public void CloseAll(){
		dismiss();
	}
	
	@OnClick(R.id.imgBack)
	public void Close(){
		dismiss();
		// The listener is optional and is called after the dialog has been dismissed.
		if(listener!=null){
			listener.onBack();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the injected references once the view is gone, since the retained instance
		// outlives its views.
		ButterKnife.reset(this);
	}

	public interface OnBackListener{
		void onBack();
	}
}
