/*
 * Drives a course purchase end to end. It opens the course screen, waits for the buy bar, clicks
 * buy and follows to the order screen, then pays with the payment flag forced on. Finally it hands
 * the order screen's result back to the course screen and checks the success dialog, the swapped
 * bars, and that the dialog's cancel button opens MyTradeActivity.
 */
package com.garvira.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zalriza.houe.HoueTestCase;
import com.zalriza.houe.R;
import com.zalriza.houe.live.CoursePlayActivity;
import com.zalriza.houe.live.CoursePlayTest;
import com.zalriza.houe.ui.home.mytrade.MyTradeActivity;
import com.zalriza.houe.ui.home.mytrade.PayOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The paid path of a course purchase: only a test may make the payment service answer paid. */
public class PaidCourseTest extends HoueTestCase {

    @Test
    public void aPaidOrderUnlocksTheCourseAndOffersThePurchaseRecord() {
        CoursePlayActivity play = CoursePlayTest.openCourse("13800000002", R.id.id_rl_course_right);
        waitFor("buy bar", () -> play.findViewById(R.id.id_ll_buy_course).getVisibility() == View.VISIBLE);
        shadowOf(play.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        play.findViewById(R.id.id_tv_buy_course).performClick();
        // Peeking leaves the started intent in place, so next() can still take it.
        waitFor("order", () -> shadowOf(play).peekNextStartedActivity() != null);
        PayOrderActivity pay = next(play, PayOrderActivity.class);

        // The static flag is reset in finally, so a failed wait cannot leave it set for later
        // tests in this JVM.
        PayService.paid = true;
        try {
            pay.findViewById(R.id.id_tv_confirm_pay).performClick();
            waitFor("payment", pay::isFinishing);
        } finally {
            PayService.paid = false;
        }
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1001, shadowOf(pay).getResultCode());

        // Hands the result back as the system would; passing pay's starting intent lets
        // Robolectric match it to the course screen's request.
        shadowOf(play).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("购买成功", ((TextView) done.findViewById(R.id.id_tv_title)).getText().toString());
        assertEquals("购买课程：《财务报表速读》", ((TextView) done.findViewById(R.id.id_tv_content)).getText().toString());
        assertEquals(View.VISIBLE, play.findViewById(R.id.id_ll_start_study).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.id_ll_buy_course).getVisibility());

        done.findViewById(R.id.id_tv_cancel).performClick();
        assertTrue(next(play, MyTradeActivity.class) != null);
    }
}
