/*
 * Account screen that shows the balance and a grid of recharge packages, and pays for the chosen
 * package by Alipay or WeChat. onCreate requests the package list; its reply fills the grid and
 * the balance and registers the adapter callback that stores the chosen shop id. The pay button
 * opens a bottom dialog. The Alipay path goes zhifu, then a PAY reply with an order id, then
 * alipay_result, then an ALI_RESULT reply with a signed string that PayTask runs on a worker
 * thread; the outcome comes back through mHandler. The WeChat path goes order_info, then the order
 * reply, then weixin_result, then a WEIXIN_RESULT reply whose fields fill a PayReq sent through
 * the WeChat API. Every request and reply passes through one handler, switched on request action.
 */
package com.example.administrator.biqu.activity.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.adapter.Account_Adapter;
import com.example.administrator.biqu.business.IndexAPI;
import com.example.administrator.biqu.business.UserApi;
import com.example.administrator.biqu.model.Alipay_result;
import com.example.administrator.biqu.model.Model_account;
import com.example.administrator.biqu.model.Model_account1;
import com.example.administrator.biqu.model.OrderInfo;
import com.example.administrator.biqu.model.Pay_order;
import com.example.administrator.biqu.model.Weixin_item;
import com.example.administrator.biqu.model.Weixin_result;
import com.example.administrator.biqu.network.BiquHttpResponseHandler;
import com.example.administrator.biqu.network.Coder;
import com.example.administrator.biqu.pay.PayResult;
import com.example.administrator.biqu.statistics.Mine_statistic_Api;
import com.example.administrator.biqu.views.BaseActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 我的账户 充值界面
 */
public class Account extends BaseActivity {
    @InjectView(R.id.gridview)
    GridView gridView;
    @InjectView(R.id.AllPrice)
    TextView AllPrice;
    private ImageView back;
    private TextView recharge;
    /**
     * Rebuilt by initPayDialog on every pay tap, so its listeners always read the shopID current
     * at that tap.
     */
    private Dialog mPayDialog;
    private Account_Adapter adapter;
    /**
     * Static, so the item chosen in the grid is still set after this activity is recreated. It
     * holds the shop id from the adapter callback.
     */
    private static String chosenShopId;
    /**
     * The package id sent by both payment paths; set from chosenShopId each time the dialog is
     * built.
     */
    private String shopID = "";

    /**
     * Created in onCreate; used to check that WeChat is installed and to send the PayReq.
     */
    private IWXAPI api;

    public static final String PARTNER = "";

    public static final String SELLER = "";

    public static final String RSA_PRIVATE = "";

    /**
     * Marks the message that carries the Alipay result string from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created on the main thread, so handleMessage runs there and may show toasts and start
     * requests.
     */
    @SuppressLint("HandlerLeak")

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" reloads the list so the balance shows the new amount, and
                    // "8000" reports the result as still being confirmed. Any other status,
                    // including null, reports failure; TextUtils.equals accepts null.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        initData();
                        Toast.makeText(Account.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(Account.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Account.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    private BiquHttpResponseHandler mNetHandler = new MyBiquHttpResponseHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        ButterKnife.inject(this);
        back = (ImageView) findViewById(R.id.back);
        recharge = (TextView) findViewById(R.id.recharge);
        initData();
        initClick();
    }

    /**
     * Also called after an Alipay success, so the balance and grid reload then as well, not only
     * on first display.
     */
    private void initData() {
        IndexAPI.account_liebiao("2", mNetHandler);
    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //充值按钮的点击事件  点击去充值页面
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recharge opens a separate screen; nothing here reloads the balance when the user
                // returns.
                Intent intent = new Intent(Account.this, Recharge.class);
                startActivity(intent);
                Mine_statistic_Api.account_recharge(Account.this);
            }
        });
    }

    @OnClick(R.id.pay)
    public void Pay() {
        initPayDialog();
        mPayDialog.show();
        Mine_statistic_Api.account(this);
    }

    private void initPayDialog() {
        Log.e("huya", "" + chosenShopId);
        // With no grid choice yet, package "1" is used. Example: a null chosenShopId gives shopID
        // "1", while a chosen "7" gives "7".
        if (TextUtils.isEmpty(chosenShopId)) {
            shopID = "1";
        } else {
            shopID = chosenShopId;
        }
        mPayDialog = new Dialog(this, R.style.floag_dialog);
        mPayDialog.setContentView(R.layout.pay_choose);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Window dlgwin = mPayDialog.getWindow();
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        // Bottom gravity plus the full display width make the dialog a sheet along the bottom
        // edge.
        dlgwin.setGravity(Gravity.BOTTOM);
        lp.width = display.getWidth(); // 设置宽度
        mPayDialog.getWindow().setAttributes(lp);
        LinearLayout zhifubao = (LinearLayout) mPayDialog
                .findViewById(R.id.chos_camera);
        LinearLayout weixin = (LinearLayout) mPayDialog
                .findViewById(R.id.pic_lib);
        TextView cancel = (TextView) mPayDialog
                .findViewById(R.id.btn_cancel);

        zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the Alipay path; the dialog closes at once and the reply arrives under
                // Coder.PAY.
                IndexAPI.zhifu(shopID, "2", mNetHandler);
                //启动支付宝支付回调
                mPayDialog.dismiss();
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动微信支付回调
                if (!api.isWXAppInstalled()) {
                    // Without WeChat installed, no order is requested and the dialog stays open.
                    toast("您未安装微信!");
                } else {
                    UserApi.order_info(shopID, mNetHandler);
                    mPayDialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayDialog.dismiss();
            }
        });
    }

    private static class MyBiquHttpResponseHandler extends BiquHttpResponseHandler<Account> {

        public MyBiquHttpResponseHandler(Account mReference) {
            super(mReference);
        }

        @Override
        public void onSuccess(Account mReference, int requestAction, int code, String msg, Object data) {
            switch (requestAction) {
                case Coder.PAY_LIST://请求账户明细列表
                    if (data != null && data instanceof Model_account1) {
                        Model_account1 model_account1 = (Model_account1) data;
                        List<Model_account> list = model_account1.list;
                        // Each load builds a new adapter, so the choice callback is registered
                        // again on it.
                        mReference.adapter = new Account_Adapter(mReference, list);
                        mReference.gridView.setAdapter(mReference.adapter);
                        mReference.AllPrice.setText(model_account1.surplusdou + "");
                        mReference.adapter.setcallback(new Account_Adapter.callbackListener() {
                            @Override
                            public void hui(String shopId, String price) {
                                Log.e("TAG", "" + price);
                                chosenShopId = shopId;
                            }
                        });
                    }
                    break;
                // Reply carrying an OrderInfo; its oid is passed on to request the WeChat payment
                // fields.
                case 5002://微信获取订单号
                    if (data != null && data instanceof OrderInfo) {
                        OrderInfo info = (OrderInfo) data;
                        IndexAPI.weixin_result(info.oid, "2", mReference.mNetHandler);
                    }
                    break;
                case Coder.PAY://请求支付宝的订单号
                    if (data != null && data instanceof Pay_order) {
                        Pay_order pay_order = (Pay_order) data;
                        // The order id is exchanged for the signed Alipay string, which arrives
                        // under ALI_RESULT.
                        IndexAPI.alipay_result(pay_order.oid, "1", mReference.mNetHandler);
                    }
                    break;
                case Coder.ALI_RESULT://请求支付宝支付
                    if (data != null && data instanceof Alipay_result) {
                        final Alipay_result alipay_result = (Alipay_result) data;
                        // PayTask.pay blocks until the Alipay flow returns, so it runs on its own
                        // thread and hands its result string to the main-thread mHandler.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(mReference);
                                String result = alipay.pay(alipay_result.RSA, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mReference.mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                    break;
                case Coder.WEIXIN_RESULT://微信支付结果
                    if (data != null && data instanceof Weixin_result) {
                        Weixin_result weixin_result = (Weixin_result) data;
                        Weixin_item item = weixin_result.RSA;
                        PayReq request = new PayReq();
                        request.appId = item.appid;
                        request.partnerId = item.partnerid;
                        request.prepayId = item.prepayid;
                        // The package value is fixed. All other fields come from the server's
                        // signed reply and are passed on unchanged so the signature matches them.
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = item.noncestr;
                        request.timeStamp = item.timestamp;
                        request.sign = item.sign;
                        mReference.api.sendReq(request);
                        // The screen closes right after handing the request to WeChat; no WeChat
                        // result is handled here.
                        mReference.finish();
                    }
                    break;
            }
        }

        @Override
        public void onFailure(Account mReference, int requestAction, int code, String msg) {
            // A failure at any step of either path is only shown as a toast.
            mReference.toast(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mNetHandler.onDestory();
        mNetHandler = null;
    }
}
