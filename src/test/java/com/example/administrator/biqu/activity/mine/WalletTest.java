/*
 * Tests the wallet screens on the stub server: recharging from Account by either payment route,
 * the Recharge records list, and Income. pay drives one recharge and idles so its result shows.
 * The tests then check the toast, the balance on screen and the server's /user/dou balance, and
 * follow buttons on to the next screen with next.
 */
package com.example.administrator.biqu.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.administrator.biqu.AppTest;
import com.example.administrator.biqu.R;
import com.example.administrator.biqu.model.LoginInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.example.administrator.biqu.activity.ProfileTest.post;
import static com.example.administrator.biqu.activity.mine.MineListsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Balance and recharge, recharge records, income. */
public class WalletTest extends AppTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Picks the option at adapter position 1, which the records later show as 300. method is the
     * id of the view clicked in the pay dialog: R.id.chos_camera for Alipay and R.id.pic_lib for
     * WeChat in these tests.
     */
    static Account pay(int method) {
        Account account = open(Account.class, new Intent());
        GridView grid = (GridView) account.findViewById(R.id.gridview);
        // getView builds a fresh view for position 1 and clicks it, so the click goes through the
        // listener the adapter gives its item views.
        grid.getAdapter().getView(1, null, grid).performClick();
        account.findViewById(R.id.pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(method).performClick();
        idle(1000);
        return account;
    }

    @Test
    public void alipayUnpaidKeepsBalanceAndRecordShowsFailed() throws Exception {
        LoginInfo me = login("wallet-ali", "充值甲");
        Account account = pay(R.id.chos_camera);
        assertEquals(5, ((GridView) account.findViewById(R.id.gridview)).getAdapter().getCount());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(account, R.id.AllPrice));
        // The server balance also stays "0", not only the label.
        assertEquals("0", post(me, "/user/dou", "").getString("data"));

        account.findViewById(R.id.recharge).performClick();
        // next returns the screen Account started, here the records list. Row 0 there is the
        // newest record.
        Activity records = next(account);
        View r = row(records, R.id.listview_news, 0);
        assertEquals("300", ((TextView) r.findViewById(R.id.tv_1)).getText().toString());
        assertEquals("充值失败", ((TextView) r.findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void alipayPaidReloadsBalance() throws Exception {
        login("wallet-paid", "充值乙");
        // PayTask.paid is static, so the finally block resets it; left set, every later Alipay
        // test would see a paid order.
        PayTask.paid = true;
        try {
            Account account = pay(R.id.chos_camera);
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            assertEquals("300", text(account, R.id.AllPrice));
            account.findViewById(R.id.recharge).performClick();
            TextView price = (TextView) row(next(account), R.id.listview_news, 0).findViewById(R.id.price);
            assertEquals("-30元", price.getText().toString());
            // A paid record reads "-30元" and must not take the failure red used for "充值失败".
            assertTrue(price.getCurrentTextColor() != Color.parseColor("#F55656"));
        } finally {
            PayTask.paid = false;
        }
    }

    @Test
    public void recordsScrolledKeepEachRowsColour() throws Exception {
        LoginInfo me = login("wallet-rows", "充值戊");
        for (int i = 0; i < 6; i++) {
            // Six orders are made and only the first five are paid through /pay/notify, so the
            // list mixes five paid rows and one failed one.
            String oid = post(me, "/Payment/dou_order", "shopid=1").getJSONObject("data").getString("oid");
            if (i < 5) postForm("/pay/notify", "order=" + oid); // the newest stays unpaid
        }
        RecyclerView list = (RecyclerView) open(Recharge.class, new Intent()).findViewById(R.id.listview_news);
        // A 64-pixel high list shows a row or two at a time, so 30 scrolls of 20 pixels keep
        // recycling row views. Each visible row must be red exactly when its text is "充值失败", which
        // catches a recycled view keeping its last row's colour.
        list.layout(0, 0, 1080, 64);
        for (int step = 0; step < 30; step++) {
            list.scrollBy(0, 20);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView price = (TextView) list.getChildAt(i).findViewById(R.id.price);
                assertEquals(price.getText().toString(), "充值失败".equals(price.getText().toString()),
                        price.getCurrentTextColor() == Color.parseColor("#F55656"));
            }
        }
    }

    @Test
    public void wechatHandsOffAndCloses() throws Exception {
        LoginInfo me = login("wallet-wx", "充值丙");
        Account account = pay(R.id.pic_lib);
        // The WeChat route finishes Account at once and leaves the server balance at "0".
        assertTrue(account.isFinishing());
        assertEquals("0", post(me, "/user/dou", "").getString("data"));
    }

    @Test
    public void incomeShowsCharmAndOpensRecords() throws Exception {
        LoginInfo fan = login("income-fan", "送礼丁");
        LoginInfo me = login("income-me", "收入");
        // The fan sends a gift worth 50, which Income shows in meili. jine only has to end in "元".
        server.gift(Integer.parseInt(fan.member_id), Integer.parseInt(me.member_id), 50);
        Income income = open(Income.class, new Intent());
        assertEquals("50", text(income, R.id.meili));
        assertTrue(text(income, R.id.jine).endsWith("元"));
        income.findViewById(R.id.chongzhi).performClick();
        assertEquals(Recharge.class, next(income).getClass());
    }
}
