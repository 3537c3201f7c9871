/*
 * Simulates tapping a JPush notification by broadcasting ACTION_NOTIFICATION_OPENED with a JSON
 * payload, then checks what the home screen starts: a "web" payload opens WebActivity with its URL
 * and a "living" payload opens the live player.
 */
package com.zalriza.houe.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.houe.HoueTestCase;
import com.zalriza.houe.live.LivePlaySecondActivity;
import com.zalriza.houe.ui.home.HomeActivity;
import com.zalriza.houe.ui.web.WebActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A tapped push notification opens its page, or its live, over the home screen. */
public class NotificationTest extends HoueTestCase {

    /**
     * Builds the JSON payload with the given send_type and send_content and a fixed send_url_type
     * of "3"; the content is inserted unescaped, so it must not contain quotes.
     */
    private static void tap(String type, String content) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"send_type\":\"" + type + "\",\"send_url_type\":\"3\",\"send_content\":\"" + content + "\"}"));
    }

    @Test
    public void aTappedNotificationOpensItsPageOrItsLiveOverTheHomeScreen() {
        logIn("13800000001", "abc123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waiting for startup answers and clearing the activities home has already started means
        // the peeks below see only what the notification opened.
        waitForAnswers();
        shadowOf(home).clearNextStartedActivities();
        String page = CommonServerConstant.SERVER_IP_PORT + "/Admin/HoueVision/vision/#!/detail/uid/";
        // The "%s" in the URL becomes the logged-in uid, "1", as the assertion below shows.
        tap("web", page + "%s/id/2");
        waitFor("the page", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page + "1/id/2", web.getStringExtra("webUrl"));

        tap("living", "11");
        waitFor("the live", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LivePlaySecondActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
