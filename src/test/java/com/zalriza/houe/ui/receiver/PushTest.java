/*
 * Robolectric tests that send the broadcasts the JPush and RongCloud SDKs would send, then check
 * which activity the app's receivers start, or what they print and log when none starts. Every
 * delivery goes through deliver. It scopes the broadcast to the app's package and takes the next
 * started activity from the application's shadow, so each check sees only starts that came after
 * the last one. The @Before step empties the app's static map, so no home screen exists. Tests
 * that need a user call logIn first. The live test also waits for a second start that follows the
 * server's answer.
 */
package com.zalriza.houe.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zalriza.houe.EApplication;
import com.zalriza.houe.HoueTestCase;
import com.zalriza.houe.live.LivePlaySecondActivity;
import com.zalriza.houe.live.LivePlaybackActivity;
import com.zalriza.houe.live.model.GetAllListBean;
import com.zalriza.houe.ui.login.LoginNativeActivity;
import com.zalriza.houe.ui.web.WebActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import cn.jpush.android.api.JPushInterface;
import io.rong.push.notification.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The push SDKs' broadcasts reach the app's receivers, which open what the push names. */
public class PushTest extends HoueTestCase {

    /**
     * The Robolectric application that every broadcast goes through; its shadow records the
     * activities the receivers start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A tapped push usually starts the app's process: no home screen yet (another test's stays in the static map). */
    @Before
    public void noHomeScreenYet() {
        EApplication.clearMap();
    }

    /** Sends a broadcast as the push SDK would and returns the screen it made the app open, or null. */
    private Intent deliver(Intent push) {
        // setPackage limits the broadcast to this app, so only the app's own receivers get it.
        app.sendBroadcast(push.setPackage(app.getPackageName()));
        waitFor("broadcast delivered", () -> true);
        // getNextStartedActivity removes the intent it returns, so later calls see only later
        // starts; it gives null when nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    /** A tapped notification of the push SDK, with the JSON the server put in its extras. */
    private static Intent tapped(String extra) {
        // The receiver reads the notification id and the extras JSON; in these tests send_type
        // "web" leads to WebActivity and "living" to a live screen.
        return new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra);
    }

    @Test
    public void aTappedNotificationOpensThePushedPageForTheUser() {
        logIn("13800000001", "abc123");
        // The houe.server system property holds the test server's base address.
        String page = System.getProperty("houe.server") + "/Admin/HoueVision/vision/#!/detail/id/1";

        // The pushed address ends in /uid/%s1/grade/%s1; for the logged-in user 1 the webUrl extra
        // expected below ends in /uid/1/grade/1.
        Intent web = deliver(tapped("{\"send_type\":\"web\",\"send_url_type\":\"2\",\"send_content\":\""
                + page + "/uid/%s1/grade/%s1\"}"));
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page + "/uid/1/grade/1", web.getStringExtra("webUrl"));
    }

    @Test
    public void aTappedNotificationAsksALoggedOutUserToLogIn() {
        // No logIn here, so a web push leads to the login screen instead of the page; a receiver
        // is not an activity, so the start must carry FLAG_ACTIVITY_NEW_TASK.
        Intent login = deliver(tapped("{\"send_type\":\"web\",\"send_url_type\":\"3\",\"send_content\":\"x\"}"));
        assertEquals(LoginNativeActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aLivePushOpensTheLiveOrItsReplayWithTheServersInfo() {
        logIn("13800000002", "abc456");
        String live = "{\"send_type\":\"living\",\"send_content\":\"%s\"}";

        // Nothing starts during the delivery itself: the receiver first asks the server for the
        // live's info, so deliver returns null. peek then waits for the later start without
        // consuming it, leaving it for the following get.
        assertNull(deliver(tapped(String.format(live, "11"))));
        waitFor("live info", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent onAir = shadowOf(app).getNextStartedActivity();
        assertEquals(LivePlaySecondActivity.class.getName(), onAir.getComponent().getClassName());
        // The server's answer reaches the screen as the serializable livebean extra; the title and
        // nickname come from the test server's data for id 11.
        GetAllListBean info = (GetAllListBean) onAir.getSerializableExtra("livebean");
        assertEquals("制造业的数字化转型", info.getTitle());
        assertEquals("王志远", info.getNickname());

        // For id 14 the same push type opens the replay screen instead; this intent is dropped
        // because the replay is started later and read after the wait.
        deliver(tapped(String.format(live, "14")));
        waitFor("replay info", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent replay = shadowOf(app).getNextStartedActivity();
        assertEquals(LivePlaybackActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("年度战略复盘（回放）", ((GetAllListBean) replay.getSerializableExtra("livebean")).getTitle());
    }

    @Test
    public void aCustomMessageIsReceivedAndParsedWithoutOpeningAScreen() {
        // A custom message only prints its content. System.out is swapped for a buffer to catch
        // that, and restored in finally so that a failing delivery does not leave later tests
        // printing into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        Intent opened;
        try {
            opened = deliver(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                    .putExtra(JPushInterface.EXTRA_MESSAGE, "课程今晚开播")
                    .putExtra(JPushInterface.EXTRA_EXTRA, "{\"key\":\"course\"}"));
        } finally {
            System.setOut(out);
        }
        assertNull(opened);
        // Both the message text and the extras JSON must appear; passing the output as the
        // assertion message shows all of it on failure.
        assertTrue(printed.toString(), printed.toString().contains("消息内容是：课程今晚开播"));
        assertTrue(printed.toString(), printed.toString().contains("{\"key\":\"course\"}"));
    }

    @Test
    public void theImPushReceiverLogsAnArrivalAndAClickOpensTheChat() {
        // The extras give the push id, the sender and target ids, the conversation type and the
        // content; the receiver logs them under the tag HouE.
        Intent arrived = new Intent(PushMessageReceiver.ACTION_ARRIVED).putExtra("pushId", "p9")
                .putExtra("senderId", "2").putExtra("targetId", "2").putExtra("conversationType", "private")
                .putExtra("pushContent", "李华：明天见");
        assertNull(deliver(arrived));
        assertTrue(ShadowLog.getLogsForTag("HouE").stream().anyMatch(l -> l.msg.contains("getPushId:p9")
                && l.msg.contains("getPushContent:李华：明天见")));

        Intent chat = deliver(arrived.setAction(PushMessageReceiver.ACTION_CLICKED));
        assertEquals("rong://" + app.getPackageName() + "/conversation/private?targetId=2&title=",
                chat.getData().toString());
    }
}
