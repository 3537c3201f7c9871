package com.zalriza.common.data.net.retrofit.subscriber;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Receives the result of one RxBaseApi request on the main thread. An HTTP 401 answer is reported
 * as an invalid session through onCookieInvalid; any other error status and every transport
 * failure go to onFailure.
 */
public abstract class HttpResultSubscriber<T> extends Subscriber<T> {

    public abstract void onSuccess(T resultData);

    public abstract void onFailure(String errMessage);

    public abstract void onCookieInvalid(String errMessage);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        String message = e.getMessage() != null ? e.getMessage() : e.toString();
        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
            onCookieInvalid(message);
        } else {
            onFailure(message);
        }
    }

    @Override
    public void onCompleted() {
    }
}
