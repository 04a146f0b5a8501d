/*
 * A dialog for sending a red packet in the current live room. The user picks one of three counts
 * and one of six values, and may type a tip. Each group is tracked only by the selected state of
 * its TextViews. onSend reads the text of the selected view in each group and posts it with the
 * tip through RedpacketsApi.send_packets. A reply with code 2 offers a top-up screen, any other
 * successful reply closes the dialog, and a failure only shows the message. initViews must run
 * after ButterKnife.inject, since the group arrays hold the injected views.
 */
package com.example.administrator.biqu.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.activity.mine.Account;
import com.example.administrator.biqu.business.RedpacketsApi;
import com.example.administrator.biqu.model.CurLiveInfo;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.utils.CyAlertDialog;
import com.example.administrator.biqu.utils.NoDoubleClickListener;

/**
 * 发送红包
 */
public class RedPacketSendFrag extends BaseDialogFragment {


    /**
     * The handler is a static nested class that is given this fragment. It is made in
     * onCreateView and released in onDestroyView.
     */
    private BiquHttpResponseHandler mNetHandler;

    @InjectView(R.id.txtCount0)
    TextView txtCount0;
    @InjectView(R.id.txtCount1)
    TextView txtCount1;
    @InjectView(R.id.txtCount2)
    TextView txtCount2;

    @InjectView(R.id.txtValue3)
    TextView txtValue3;
    @InjectView(R.id.txtValue4)
    TextView txtValue4;
    @InjectView(R.id.txtValue5)
    TextView txtValue5;

    @InjectView(R.id.txtValue0)
    TextView txtValue0;
    @InjectView(R.id.txtValue1)
    TextView txtValue1;
    @InjectView(R.id.txtValue2)
    TextView txtValue2;
    @InjectView(R.id.edtTips)
    EditText edtTips;

    /**
     * The index in this array is the index passed to setCountSelect, so txtCount1 is index 1.
     */
    private TextView[] countViews;
    /**
     * Listed in numeric order, so index n is txtValue n, even though the injector binds them in
     * another order.
     */
    private TextView[] valueViews;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog);
        // Retaining the instance keeps it across configuration changes. The view, the handler and
        // the default selections are rebuilt in onCreateView.
        setRetainInstance(true);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.red_packets, container, false);
        ButterKnife.inject(this, mainView);
        mNetHandler = new MyBiquHttpResponseHandler(this);
        getDialog().getWindow().setWindowAnimations(R.style.AnimationSheetBottom);
        initViews();
        // btnSend is found here rather than injected, and it sends through NoDoubleClickListener.
        mainView.findViewById(R.id.btnSend).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                onSend();
            }
        });
        return mainView;
    }
    private void initViews(){
        countViews=new TextView[]{
                txtCount0,txtCount1,txtCount2
        };
        valueViews=new TextView[]{
                txtValue0,txtValue1,txtValue2,
                txtValue3,txtValue4,txtValue5
        };

        // Both groups start with their first view selected, so a send without any taps uses
        // txtCount0 and txtValue0. This runs each time the view is built, so earlier choices are
        // not kept.
        setCountSelect(0);
        setValueSelect(0);

    }
    @SuppressWarnings("unused")
    @OnClick(R.id.btnClose)
    public void close() {
        dismiss();
    }


    @SuppressWarnings("unused")
    @OnClick({R.id.txtCount0,R.id.txtCount1,R.id.txtCount2})
    public void onCountClick(View view) {
        // Each id maps to one array index; an unknown id changes nothing.
        switch (view.getId()) {
            case R.id.txtCount0: {
                setCountSelect(0);
            }
            break;
            case R.id.txtCount1:{
                setCountSelect(1);
            }break;
            case R.id.txtCount2:{
                setCountSelect(2);
            }break;
        }
    }
    @SuppressWarnings("unused")
    @OnClick({R.id.txtValue3,R.id.txtValue4,R.id.txtValue5,R.id.txtValue0,R.id.txtValue1,R.id.txtValue2})
    public void onValueClick(View view) {
        switch (view.getId()){
            case R.id.txtValue3:{
                setValueSelect(3);
            }break;
            case R.id.txtValue4:{
                setValueSelect(4);
            }break;
            case R.id.txtValue5:{
                setValueSelect(5);
            }break;
            case R.id.txtValue0:{
                setValueSelect(0);
            }break;
            case R.id.txtValue1:{
                setValueSelect(1);
            }break;
            case R.id.txtValue2:{
                setValueSelect(2);
            }break;
        }
    }
    public void onSend(){
        String title=edtTips.getText().toString().trim();
        // An empty or blank tip falls back to the hint_red_packtes string resource.
        if (TextUtils.isEmpty(title)){
            title=getString(R.string.hint_red_packtes);
        }
        // Count and value are sent as the visible text of the selected views, not as indices.
        RedpacketsApi.send_packets(CurLiveInfo.getSeedingID(),getCount(),getValue(),title,mNetHandler);
    }
    private String getCount()
    {
        // Returns the text of the first selected count view, for example "10" if the selected view
        // shows 10. It returns "0" only when no view is selected.
        String result="0";
        for (TextView item: countViews)
        {
            if (item.isSelected())
            {
                result=item.getText().toString();
                break;
            }
        }
        return result;
    }
    private String getValue()
    {
        String result="0";
        for (TextView item: valueViews)
        {
            if (item.isSelected())
            {
                result=item.getText().toString();
                break;
            }
        }
        return result;
    }
    private void setCountSelect(int value)
    {
        int count =countViews.length;
        TextView item;
        // Selects only the view at index value and clears the rest. A value outside 0 to 2 clears
        // all of them, after which getCount returns "0".
        for (int i=0;i<count;i++)
        {
            item=countViews[i];
            item.setSelected(i==value);
        }
    }
    private void setValueSelect(int value)
    {
        int count =valueViews.length;
        TextView item;
        // The six value views follow the same rule: an out-of-range value leaves none selected,
        // and getValue then returns "0".
        for (int i=0;i<count;i++)
        {
            item=valueViews[i];
            item.setSelected(i==value);
        }
    }



    @SuppressWarnings("EmptyCatchBlock")
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are unbound before the handler is released. onCreateView makes a new handler
        // if the retained fragment shows its view again.
        ButterKnife.reset(this);
        mNetHandler.onDestory();
        mNetHandler=null;
    }

    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<RedPacketSendFrag> {

        public MyBiquHttpResponseHandler(RedPacketSendFrag mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(final RedPacketSendFrag mReference, int requestAction, int code, String msg,
                              Object data) {
            // Replies are handled alike whatever their requestAction. Code 2 shows msg and asks
            // whether to top up because the balance is short; any other code closes the dialog.
            if (code == 2) {
                com.example.administrator.biqu.utils.T.show(mReference.getActivity(), msg);

                 CyAlertDialog.showChooiceDialg(
                        mReference.getActivity(),
                        null,
                        "余额不足,是否充值?",
                        "充值",
                        "取消",
                        null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Confirming opens Account and closes this dialog. The cancel
                                // button has no listener, so cancelling leaves this dialog open.
                                mReference.startActivity(new Intent(mReference.getActivity(), Account.class));
                                mReference.dismiss();
                            }
                        },
                        null);
            } else {
                mReference.dismiss();
            }
        }

        @Override
        public void onFailure(RedPacketSendFrag mReference, int requestAction, int code, String msg) {
            // The dialog stays open after a failure, so the user can change the choices and send
            // again.
            mReference.toast(msg);
        }
    }
}
