package com.zalriza.houe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.executor.FifoPriorityThreadPoolExecutor;
import com.zalriza.houe.ui.login.LoginNativeActivity;
import com.zalriza.houe.utils.AccountUtil;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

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

    /**
     * The app's requests in flight: RxBaseApi's work on the io scheduler, from its scheduling until
     * it has handed its answer to the main looper, volley's requests until they are delivered, and
     * Glide's image loads until they have handed the picture to the main looper.
     */
    private static final AtomicInteger sRequests = new AtomicInteger();

    /** Each test starts from the seeded store, as it starts with a freshly installed app in a new process. */
    @Before
    public void resetServer() throws Exception {
        server.Server.reset();
        EApplication.clearMap();
        RxJavaHooks.setOnIOScheduler(io -> new CountingScheduler(io));
        if (!Glide.isSetup()) {
            Glide.setup(new GlideBuilder(RuntimeEnvironment.getApplication())
                    .setResizeService(new CountingImageLoads(Math.max(1, Runtime.getRuntime().availableProcessors())))
                    .setDiskCacheService(new CountingImageLoads(1)));
        }
        EApplication.getHttpQueues().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                sRequests.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                sRequests.decrementAndGet();
            }
        });
    }

    /**
     * No work of one test reaches the next: the requests it started have answered and the main
     * looper has run their answers.
     */
    @After
    public void settle() {
        waitForAnswers();
    }

    /** Runs the main looper until the app's requests have answered and it has run their answers. */
    protected static void waitForAnswers() {
        waitFor("the app's requests", () -> sRequests.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The io scheduler, counting each action from its scheduling to its end or cancellation. */
    private static final class CountingScheduler extends Scheduler {
        private final Scheduler mIo;

        CountingScheduler(Scheduler io) {
            mIo = io;
        }

        @Override
        public Worker createWorker() {
            final Worker worker = mIo.createWorker();
            final CompositeSubscription pending = new CompositeSubscription();
            return new Worker() {
                @Override
                public Subscription schedule(Action0 action) {
                    return schedule(action, 0, TimeUnit.MILLISECONDS);
                }

                @Override
                public Subscription schedule(final Action0 action, long delay, TimeUnit unit) {
                    sRequests.incrementAndGet();
                    final AtomicBoolean ended = new AtomicBoolean();
                    final Subscription end = Subscriptions.create(() -> {
                        if (ended.compareAndSet(false, true)) {
                            sRequests.decrementAndGet();
                        }
                    });
                    pending.add(end);
                    Subscription run = worker.schedule(() -> {
                        try {
                            action.call();
                        } finally {
                            pending.remove(end);
                        }
                    }, delay, unit);
                    return Subscriptions.from(run, end);
                }

                @Override
                public void unsubscribe() {
                    pending.unsubscribe();
                    worker.unsubscribe();
                }

                @Override
                public boolean isUnsubscribed() {
                    return worker.isUnsubscribed();
                }
            };
        }
    }

    /**
     * Glide's executors, counting each load from its queueing to its end. A picture that arrived
     * after its test would lay out that test's screen while the next test is starting.
     */
    private static final class CountingImageLoads extends FifoPriorityThreadPoolExecutor {
        CountingImageLoads(int threads) {
            super(threads);
        }

        @Override
        public void execute(Runnable load) {
            sRequests.incrementAndGet();
            super.execute(load);
        }

        @Override
        protected void afterExecute(Runnable load, Throwable failure) {
            super.afterExecute(load, failure);
            sRequests.decrementAndGet();
        }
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

    /** Runs the main looper until actual gives expected (a later answer may still change it), else fails showing it. */
    protected static void waitForEquals(Object expected, Supplier<?> actual) {
        try {
            waitFor(String.valueOf(expected), () -> expected.equals(actual.get()));
        } catch (AssertionError timedOut) {
            assertEquals(expected, actual.get());
            throw timedOut;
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
