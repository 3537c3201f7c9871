/*
 * Drives the app under Robolectric through the order list reached from the home screen's mine tab
 * and through the payment screen, asserting on views, toasts and the intents each screen starts.
 * The static helpers log in, build HomeActivity, open MyTradeActivity and pick one of its
 * HaveBuyFragment tabs, or buy a course from its play page to reach PayOrderActivity; every test
 * starts from one of these paths. Orders live on the server, so screens are rebuilt or paused and
 * resumed to make the app read them again, and two tests call server.OrderClock.leave on the order
 * just created.
 */
package com.zalriza.houe.live;

import static com.zalriza.houe.live.CoursePlayTest.BUYER;
import static com.zalriza.houe.live.CoursePlayTest.FREE;
import static com.zalriza.houe.live.CoursePlayTest.REBUYER;
import static com.zalriza.houe.live.CoursePlayTest.openCourse;
import static com.zalriza.houe.live.CoursePlayTest.rows;
import static com.zalriza.houe.live.CoursePlayTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalriza.houe.HoueTestCase;
import com.zalriza.houe.R;
import com.zalriza.houe.live.model.GetAllListBean;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.home.mine.fragment.HaveBuyFragment;
import com.zalriza.houe.ui.home.mytrade.MyTradeActivity;
import com.zalriza.houe.ui.home.mytrade.PayOrderActivity;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** My orders from the mine tab, and paying an order. */
public class OrderPayTest extends HoueTestCase {

    /** Logs in and opens 我的订单 from the mine tab. */
    static MyTradeActivity openOrders(String phone, String password) {
        logIn(phone, password);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return ordersFrom(home);
    }

    /**
     * Used wherever a fresh HomeActivity is needed so the order list is fetched again; the trade
     * row is clicked only after the mine tab has put it in the view tree, since findViewById
     * returns null until then.
     */
    static MyTradeActivity ordersFrom(HomeActivity home) {
        home.findViewById(R.id.mine_tab_layout).performClick();
        waitFor("mine tab", () -> home.findViewById(R.id.id_ll_trade_container) != null);
        home.findViewById(R.id.id_ll_trade_container).performClick();
        return next(home, MyTradeActivity.class);
    }

    /** The rows of one tab (0 已购, 1 待支付, 2 已过期), waiting until it shows `count`. */
    static RecyclerView tab(MyTradeActivity trade, int position, int count) {
        ((ViewGroup) ((ViewGroup) trade.findViewById(R.id.tabs)).getChildAt(0))
                .getChildAt(position).performClick();
        // Each tab click can add a HaveBuyFragment; the wait needs more than position of them so
        // that skipping position still leaves one, e.g. tab 2 waits for at least three.
        waitFor("tab " + position, () -> trade.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HaveBuyFragment).count() > position);
        // Takes the HaveBuyFragment at index position, which treats the order the fragment manager
        // lists them in as the tab order.
        Fragment f = trade.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof HaveBuyFragment).skip(position).findFirst().get();
        return rows((RecyclerView) f.getView().findViewById(R.id.base_list_rv), count);
    }

    /** Buys course 2 from its page and returns the payment screen. */
    static PayOrderActivity openPayment(String phone) {
        CoursePlayActivity play = openCourse(phone, R.id.id_rl_course_right);
        // The buy bar becomes visible only once the course page has loaded, so the buy tap waits
        // for it.
        waitFor("buy bar", () -> play.findViewById(R.id.id_ll_buy_course).getVisibility() == View.VISIBLE);
        // READ_PHONE_STATE is granted before the buy tap so that tap runs with the permission
        // already held.
        shadowOf(play.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        play.findViewById(R.id.id_tv_buy_course).performClick();
        waitFor("order", () -> shadowOf(play).peekNextStartedActivity() != null);
        PayOrderActivity pay = next(play, PayOrderActivity.class);
        // The pay screen counts as ready only once its decor view shows the course title 财务报表速读.
        waitFor("order header", () -> texts(pay.getWindow().getDecorView()).contains("财务报表速读"));
        return pay;
    }

    static GetAllListBean order(PayOrderActivity pay) {
        // The order reaches the pay screen as the Serializable extra course_bean; tests compare
        // its getOrderId across screens to show two screens hold the same order.
        return (GetAllListBean) pay.getIntent().getSerializableExtra("course_bean");
    }

    @Test
    public void seesBoughtPendingAndExpiredOrdersAndOpensTheCourse() {
        // FREE has one bought course and two expired orders; the bought row must not offer 立即支付,
        // while the second expired row offers 重新购买.
        MyTradeActivity trade = openOrders(FREE, "abc123");
        RecyclerView bought = tab(trade, 0, 1);
        assertEquals(1, ((BaseQuickAdapter) bought.getAdapter()).getData().size());
        assertTrue(texts(bought), texts(bought).contains("财务报表速读"));
        assertFalse(texts(bought).contains("立即支付"));
        RecyclerView expired = tab(trade, 2, 2);
        assertEquals(2, ((BaseQuickAdapter) expired.getAdapter()).getData().size());
        assertTrue(texts(expired), texts(expired.getChildAt(1)).contains("重新购买"));

        // A bought row opens the course play page, which for a course already paid for shows the
        // start bar rather than the buy bar.
        bought.getChildAt(0).performClick();
        CoursePlayActivity play = next(trade, CoursePlayActivity.class);
        assertEquals("财务报表速读", ((TextView) play.findViewById(R.id.header_title_new)).getText().toString());
        waitFor("start bar of a bought course", () -> play.findViewById(R.id.id_ll_start_study).getVisibility() == View.VISIBLE);
    }

    @Test
    public void buysAnExpiredOrderAgainThenPaysItFromThePendingTab() {
        // REBUYER's only expired order is bought again from its pay button, which creates a new
        // order and opens the pay screen for it.
        MyTradeActivity trade = openOrders(REBUYER, "abc789");
        RecyclerView expired = tab(trade, 2, 1);
        expired.getChildAt(0).findViewById(R.id.id_tv_pay).performClick();
        waitFor("new order", () -> "创建订单成功！".equals(ShadowToast.getTextOfLatestToast()));
        PayOrderActivity pay = next(trade, PayOrderActivity.class);
        String orderId = order(pay).getOrderId();

        // the new order is read back from the server as one to pay
        MyTradeActivity again = ordersFrom(Robolectric.buildActivity(HomeActivity.class).setup().get());
        // The rebuilt order list's pending tab must hold exactly one row, the order just created,
        // and its pay button must reopen that same order.
        RecyclerView pending = tab(again, 1, 1);
        assertTrue(texts(pending), texts(pending.getChildAt(0)).contains("立即支付"));
        pending.getChildAt(0).findViewById(R.id.id_tv_pay).performClick();
        PayOrderActivity payAgain = next(again, PayOrderActivity.class);
        assertEquals(orderId, order(payAgain).getOrderId());
        // The default -1 makes a missing type extra fail the check; a pending row must open the
        // pay screen in TYPE_PAY_ORDER mode.
        assertEquals(PayOrderActivity.TYPE_PAY_ORDER, payAgain.getIntent().getIntExtra("type", -1));
    }

    @Test
    public void paysTheOrderTheChosenWayAndTheServiceAnswersUnpaid() {
        PayOrderActivity pay = openPayment(BUYER);
        // Tapping the zfb row must swap the check marks: its image is created from bt_checked and
        // the vx image from bt_unchecked.
        pay.findViewById(R.id.id_rl_zfb).performClick();
        assertEquals(R.drawable.bt_checked, shadowOf(((ImageView) pay.findViewById(R.id.id_iv_check_zfb)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.bt_unchecked, shadowOf(((ImageView) pay.findViewById(R.id.id_iv_check_vx)).getDrawable()).getCreatedFromResId());

        pay.findViewById(R.id.id_tv_confirm_pay).performClick();
        // The confirm tap ends in the 支付未完成 toast and the pay screen stays open rather than
        // finishing.
        waitFor("the payment service's answer", () -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void waitsForThePaymentWhileTheServiceConfirmsIt() throws Exception {
        PayOrderActivity pay = openPayment(BUYER);
        // the payment service answers 'being processed' (its part, as it would on the pay screen's handler)
        Field f = PayOrderActivity.class.getDeclaredField("mHandler");
        f.setAccessible(true);
        Handler handler = (Handler) f.get(pay);
        // A message with what 1 and ret_code LE1006 is posted and the main looper idled so the
        // handler runs at once; the screen must then finish and reopen itself for the same order.
        handler.obtainMessage(1, new JSONObject().put("ret_code", "LE1006").put("ret_msg", "支付处理中")).sendToTarget();
        ShadowLooper.idleMainLooper();
        assertTrue(pay.isFinishing());
        PayOrderActivity waiting = next(pay, PayOrderActivity.class);
        assertEquals(order(pay).getOrderId(), order(waiting).getOrderId());
        // Two seconds of looper time let the countdown tick; the text must then match 支付剩余时间：|
        // followed by two digits, a colon, two digits and 秒, and the vx row is hidden on the
        // waiting screen.
        ShadowLooper.idleMainLooper(2, SECONDS);
        String shown = texts(waiting.getWindow().getDecorView());
        assertTrue(shown, shown.contains("等待支付"));
        assertTrue(shown, shown.matches(".*支付剩余时间：\\|\\d\\d:\\d\\d秒.*"));
        assertEquals(View.GONE, waiting.findViewById(R.id.id_rl_vx).getVisibility());
    }

    @Test
    public void anOrderLeftUnpaidExpiresAndOtherCoursesAreRecommended() throws InterruptedException {
        openPayment(REBUYER);
        server.OrderClock.leave("3", "2", 15);
        MyTradeActivity trade = ordersFrom(Robolectric.buildActivity(HomeActivity.class).setup().get());
        tab(trade, 1, 1).getChildAt(0).findViewById(R.id.id_tv_pay).performClick();
        PayOrderActivity late = next(trade, PayOrderActivity.class);
        // the countdown ticks each second; the order's time runs out on the real clock
        for (int i = 0; i < 160 && !late.isFinishing(); i++) {
            // Each pass advances the looper one second and then sleeps 250 ms of real time, since
            // expiry follows the real clock; 160 passes cap the sleeping near 40 s, and the loop
            // stops as soon as the screen finishes.
            ShadowLooper.idleMainLooper(1, SECONDS);
            Thread.sleep(250);
        }
        assertTrue(late.isFinishing());
        PayOrderActivity rebuy = next(late, PayOrderActivity.class);
        // An expired order reopens the pay screen in TYPE_RE_BUY mode with a three-row list whose
        // rows 1 and 2 are courses to buy; row 1 opens its course page.
        assertEquals(PayOrderActivity.TYPE_RE_BUY, rebuy.getIntent().getIntExtra("type", -1));
        RecyclerView list = rows((RecyclerView) rebuy.findViewById(R.id.base_list_rv), 3);
        assertTrue(texts(list), texts(list.getChildAt(1)).contains("企业战略十二讲"));
        assertTrue(texts(list), texts(list.getChildAt(2)).contains("财务报表速读"));
        list.getChildAt(1).performClick();
        CoursePlayActivity play = next(rebuy, CoursePlayActivity.class);
        assertEquals("企业战略十二讲", ((TextView) play.findViewById(R.id.header_title_new)).getText().toString());
    }

    @Test
    public void theOrdersAreReadAgainWhenTheScreenComesBack() {
        openPayment(REBUYER);
        // MyTradeActivity is built through a controller here so its lifecycle can be driven step
        // by step.
        ActivityController<MyTradeActivity> trade = Robolectric.buildActivity(MyTradeActivity.class).setup();
        RecyclerView pending = tab(trade.get(), 1, 1);
        // the order runs out while another screen covers the orders
        trade.pause().stop();
        // The clock is moved with a negative value while the screen is stopped; the pending list,
        // still the same RecyclerView, must empty after resume, which shows the orders are
        // requested again on return.
        server.OrderClock.leave("3", "2", -1);
        trade.restart().resume();
        waitFor("pending read again", () -> ((BaseQuickAdapter) pending.getAdapter()).getData().isEmpty());
    }

    @Test
    public void callsCustomerServiceWithTheShownNumber() {
        PayOrderActivity pay = openPayment(BUYER);
        // The phone link must start an ACTION_DIAL intent, which needs no call permission,
        // carrying the number tel:400-000-0000.
        pay.findViewById(R.id.id_tv_phone).performClick();
        Intent dial = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getData().toString());
    }

    @Test
    public void buyingABoughtCourseAgainIsRefused() {
        // FREE's first expired order is a course already bought; the new order is refused with the
        // reason in a toast and no activity is started.
        MyTradeActivity trade = openOrders(FREE, "abc123");
        RecyclerView expired = tab(trade, 2, 2);
        expired.getChildAt(0).findViewById(R.id.id_tv_pay).performClick();
        waitFor("refusal", () -> "创建订单错误：您已购买该课程".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(trade).getNextStartedActivity());
    }
}
