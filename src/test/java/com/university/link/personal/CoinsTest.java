/*
 * Robolectric tests of the coin exchange screen: its header and help page, the gift mall with one
 * gift the balance covers and one it does not, the order form's field checks with the coin
 * deduction on the server, and the coin record list. Each test logs in a new user through coins(),
 * which starts CoinExchangeActivity. list() then finds a tab's RecyclerView in that activity, and
 * gift() picks a mall row by product name. order() chains these to click a gift and start
 * InputPersonalInfoActivity with the intent the mall launched. Balances are checked both on screen
 * and in server.state().
 */
package com.university.link.personal;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.acty.main.UserAgreementActivity;
import com.university.link.app.acty.personal.CoinExchangeActivity;
import com.university.link.app.acty.personal.InputPersonalInfoActivity;
import com.university.link.app.bean.UserInfo;
import com.university.link.app.fragment.personal.AcquireCoinFragment;
import com.university.link.app.fragment.personal.ExchangeMallFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G16–G19: the coins page, the gift mall, ordering a gift and the coin records. */
public class CoinsTest extends PersonalTest {

    /** The coins page as the personal tab opens it (the tab has loaded the user). */
    private CoinExchangeActivity coins(String name) throws Exception {
        loginNewUser(name);
        MyApplication.getInstance().getUserInfo();
        // Started only after the login, so the page reads the new user's name and balance.
        return start(CoinExchangeActivity.class);
    }

    /**
     * Looks up the list inside the fragment of the given class, then waits until rows() has laid
     * it out with at least one child, because the assertions that follow read child views
     * directly.
     */
    private static RecyclerView list(CoinExchangeActivity a, Class<? extends android.support.v4.app.Fragment> tab, int id) {
        RecyclerView list = tabOf(a, tab).findViewById(id);
        waitFor(() -> rows(list).getChildCount() > 0);
        return list;
    }

    /** The mall row of this gift. */
    private static View gift(RecyclerView list, String name) {
        // Only laid-out children are searched, so a gift must be among the rows that fit the
        // 1080x1920 layout that rows() applies.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.tv_product_name))) {
                return list.getChildAt(i);
            }
        }
        // The missing gift's name becomes the failure message.
        throw new AssertionError(name);
    }

    @Test
    public void g16_coinsPageAndItsRules() throws Exception {
        CoinExchangeActivity a = coins("小明");
        assertEquals("学币兑换", text(a.getWindow().getDecorView(), R.id.tv_common_title));
        assertEquals("小明", text(a.getWindow().getDecorView(), R.id.tv_personal_name));
        // A new user starts with 100 coins, matching the +100 registration record checked in g19.
        assertEquals("100", text(a.getWindow().getDecorView(), R.id.tv_coin));
        a.findViewById(R.id.iv_share).performClick();
        // The rules screen is started asynchronously, so the test waits with peek, which leaves
        // the intent queued for the get on the next line.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("帮助说明", rules.getStringExtra("title"));
        // The help page's url extra must equal the seed's system exchange_rule value, so the page
        // address comes from server data.
        assertEquals(server.state().seed.getJSONObject("system").getString("exchange_rule"), rules.getStringExtra("url"));
    }

    @Test
    public void g17_giftMallOffersWhatTheCoinsBuy() throws Exception {
        CoinExchangeActivity a = coins("小明");
        RecyclerView list = list(a, ExchangeMallFragment.class, R.id.rv_exchange_mall);
        View cup = gift(list, "校园笔记本");
        assertTrue(text(cup, R.id.tv_remain_num).startsWith("剩余"));
        assertEquals("30", text(cup, R.id.tv_coin_num));
        // A gift the balance covers opens the order form and passes the product as a serializable
        // productBean extra.
        cup.findViewById(R.id.ll_input_infor).performClick();
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(InputPersonalInfoActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1", ((com.university.link.app.bean.ProductBean) order.getSerializableExtra("productBean")).getProduct_id());

        // This gift's price is above the 100-coin balance, so the click shows a failure dialog and
        // starts no activity.
        gift(list, "移动电源").findViewById(R.id.ll_input_infor).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(find(dialog, "兑换失败") != null && find(dialog, "抱歉，您的积分不够 无法兑换相应的礼品") != null);
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /**
     * Sets the text directly, so no key events or input filters are involved.
     */
    private static void type(InputPersonalInfoActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static InputPersonalInfoActivity order(CoinExchangeActivity a, String gift) {
        RecyclerView list = list(a, ExchangeMallFragment.class, R.id.rv_exchange_mall);
        gift(list, gift).findViewById(R.id.ll_input_infor).performClick();
        // Starting the form with the exact intent the mall issued carries the productBean extra
        // across.
        return start(InputPersonalInfoActivity.class, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void g18_orderingAGiftChecksTheFormAndTheCoins() throws Exception {
        CoinExchangeActivity mall = coins("小明");
        UserInfo me = MyApplication.userInfo;
        InputPersonalInfoActivity a = order(mall, "校园笔记本");
        assertEquals("30学币", text(a.getWindow().getDecorView(), R.id.tv_coin));
        View confirm = a.findViewById(R.id.ll_exchange_confirm);
        // With every field empty, each confirm toasts only the first missing field, in the order
        // name, mobile, region, detailed address; the test fills one field per step to walk
        // through that order.
        confirm.performClick();
        waitForToast("请输入收货人姓名");
        type(a, R.id.et_receiver_name, "张三");
        confirm.performClick();
        waitForToast("请输入收货人手机号");
        type(a, R.id.et_receiver_mobile, "13800000000");
        confirm.performClick();
        waitForToast("请选择地区");
        a.findViewById(R.id.rl_select_address).performClick();
        // Confirming the region picker without changing it fills the field with its default of 北京市
        // 北京市 东城区.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("北京市 北京市 东城区", text(a.getWindow().getDecorView(), R.id.et_select_address));
        confirm.performClick();
        waitForToast("请输入详细地址");
        type(a, R.id.et_address, "中关村大街1号");
        confirm.performClick();
        waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "完成") != null);
        // The newest order is the last one the server appended.
        JSONObject order = server.state().orders.get(server.state().orders.size() - 1);
        assertEquals(me.getUser_id(), order.getString("user_id"));
        // The province and district are stored under *_id keys but hold the names shown in the
        // picker.
        assertEquals("北京市", order.getString("province_id"));
        assertEquals("东城区", order.getString("district_id"));
        // 100 starting coins minus the 30-coin gift leaves 70.
        assertEquals(70, server.state().users.get(me.getUser_id()).getIntValue("coin_num"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "完成");
        // Pressing 完成 in the success dialog closes the form.
        assertTrue(a.isFinishing());

        // 70 coins left: the mall still offers the 80-coin cup (it knows the balance of the login), the server refuses
        InputPersonalInfoActivity cup = order(mall, "保温杯");
        type(cup, R.id.et_receiver_name, "张三");
        type(cup, R.id.et_receiver_mobile, "13800000000");
        cup.findViewById(R.id.rl_select_address).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        type(cup, R.id.et_address, "中关村大街1号");
        cup.findViewById(R.id.ll_exchange_confirm).performClick();
        waitForToast("金币不足");
        assertEquals(70, server.state().users.get(me.getUser_id()).getIntValue("coin_num"));
    }

    @Test
    public void g19_coinRecords() throws Exception {
        CoinExchangeActivity a = coins("小明");
        // A new user's only record is the registration reward, so it is the first row.
        View row = list(a, AcquireCoinFragment.class, R.id.rv_acquire_coin).getChildAt(0);
        assertEquals("注册奖励", text(row, R.id.tv_type));
        assertEquals("新用户注册赠送金币", text(row, R.id.tv_type_desc));
        assertEquals("+100", text(row, R.id.tv_coin));
    }
}
