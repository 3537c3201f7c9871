package com.zalriza.houe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zalriza.houe.ui.login.LoginNativeActivity;
import com.zalriza.houe.utils.AccountUtil;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: the replacement server runs once per JVM and the app is pointed at it
 * (system property houe.server, read when the app's constants load).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HoueTestCase {

    @BeforeClass
    public static void startServer() throws Exception {
        int port = server.Server.start(0);
        System.setProperty("houe.server", "http://127.0.0.1:" + port);
    }

    /** Each test starts from the seeded store, as it starts with a freshly installed app in a new process. */
    @Before
    public void resetServer() throws Exception {
        server.Server.reset();
        EApplication.clearMap();
    }

    /** Runs the main looper until the condition holds: network answers arrive on it. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in with phone and password through the login screen, as a user would. */
    protected static void logIn(String phone, String password) {
        LoginNativeActivity login = Robolectric.buildActivity(LoginNativeActivity.class).setup().get();
        login.findViewById(R.id.id_ll_password_login).performClick();
        ((EditText) login.findViewById(R.id.id_et_phone_number)).setText(phone);
        ((EditText) login.findViewById(R.id.id_et_password)).setText(password);
        login.findViewById(R.id.id_button_login).performClick();
        waitFor("login of " + phone, () -> login.isFinishing());
        assertTrue(AccountUtil.getUserId(RuntimeEnvironment.getApplication()).length() > 0);
    }

    /** Creates and shows the screen that this one started last, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started from " + from, intent != null);
        assertTrue("started " + intent.getComponent(), expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
