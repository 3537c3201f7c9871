package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the event bus inside the IM SDK (io.rong.eventbus, not served), where the SDK posts
 * its connection states: a small bus that hands each posted event to the registered objects'
 * public one-argument methods onEvent (on the posting thread) and onEventMainThread (on the main
 * thread) whose argument type takes the event.
 */
public class EventBus {
    private static final EventBus sDefault = new EventBus();

    private final List<Object> mSubscribers = new CopyOnWriteArrayList<>();
    private Handler mMainHandler;

    public static EventBus getDefault() {
        return sDefault;
    }

    public void register(Object subscriber) {
        if (!mSubscribers.contains(subscriber)) {
            mSubscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void post(final Object event) {
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final Object subscriber : mSubscribers) {
            for (final Method method : subscriber.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (types.length != 1 || !types[0].isInstance(event)) {
                    continue;
                }
                if (method.getName().equals("onEvent") || (onMain && method.getName().equals("onEventMainThread"))) {
                    invoke(subscriber, method, event);
                } else if (method.getName().equals("onEventMainThread")) {
                    mainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            invoke(subscriber, method, event);
                        }
                    });
                }
            }
        }
    }

    private synchronized Handler mainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    private static void invoke(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
