package com.zalriza.common.data.net.retrofit.service;

import android.content.Context;

import com.zalriza.common.constants.CommonServerConstant;
import com.zalriza.common.data.net.retrofit.subscriber.HttpResultSubscriber;
import com.zalriza.common.utils.GsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Sends requests to the server and hands the raw response body to an HttpResultSubscriber on the
 * main thread. A path is resolved against the base given to getDefault the way a link is resolved
 * against a page: a full URL stands as it is, a path starting with "/" replaces the base's path,
 * any other path is appended to a base ending in "/"; blanks around the path are dropped.
 */
public class RxBaseApi {

    interface ApiService {
        @FormUrlEncoded
        @POST
        Observable<String> post(@Url String url, @FieldMap Map<String, String> fields);

        @GET
        Observable<String> get(@Url String url, @QueryMap Map<String, String> query);

        @Multipart
        @POST
        Observable<String> upload(@Url String url, @PartMap Map<String, RequestBody> parts);

        @Streaming
        @GET
        Observable<ResponseBody> download(@Url String url);
    }

    private static ApiService sService;

    private final String mBaseUrl;

    private RxBaseApi(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /**
     * @param extra not used; every caller passes null
     */
    public static RxBaseApi getDefault(Context context, String baseUrl, Object extra) {
        return new RxBaseApi(baseUrl);
    }

    /**
     * POSTs the params as form fields. A null map sends no field, a null value is left out.
     */
    public <T> Subscription executePost(Context context, HttpResultSubscriber<T> subscriber, Class<T> clazz,
                                        final String path, Map<String, String> params) {
        final Map<String, String> fields = withoutNulls(params);
        return deliver(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                return getService().post(resolve(path), fields);
            }
        }, clazz, subscriber);
    }

    /**
     * GETs the path with the params as its query.
     */
    public <T> Subscription executeGet(Context context, HttpResultSubscriber<T> subscriber, Class<T> clazz,
                                       final String path, Map<String, String> params) {
        final Map<String, String> query = withoutNulls(params);
        return deliver(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                return getService().get(resolve(path), query);
            }
        }, clazz, subscriber);
    }

    /**
     * POSTs a multipart body. Each key becomes the part's name: a key such as
     * img"; filename="a.jpg gives the header name="img"; filename="a.jpg".
     */
    public <T> Subscription uploadMulFiles(Context context, HttpResultSubscriber<T> subscriber, Class<T> clazz,
                                           final String path, Map<String, RequestBody> parts) {
        final Map<String, RequestBody> body = withoutNulls(parts);
        return deliver(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                return getService().upload(resolve(path), body);
            }
        }, clazz, subscriber);
    }

    /**
     * GETs the url and writes the body to filePath, then calls onSuccess with filePath.
     */
    public Subscription downloadFile(Context context, HttpResultSubscriber<String> subscriber, Class<String> clazz,
                                     final String url, final String filePath) {
        return Observable.defer(new Func0<Observable<ResponseBody>>() {
            @Override
            public Observable<ResponseBody> call() {
                return getService().download(resolve(url));
            }
        }).map(new Func1<ResponseBody, String>() {
            @Override
            public String call(ResponseBody responseBody) {
                File file = new File(filePath);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                try (ResponseBody body = responseBody; BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    sink.writeAll(body.source());
                } catch (IOException e) {
                    throw Exceptions.propagate(e);
                }
                return filePath;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private <T> Subscription deliver(Func0<Observable<String>> request, final Class<T> clazz,
                                     HttpResultSubscriber<T> subscriber) {
        return Observable.defer(request)
                .map(new Func1<String, T>() {
                    @Override
                    public T call(String body) {
                        return convert(body, clazz);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(String body, Class<T> clazz) {
        if (clazz == null || clazz == String.class) {
            return (T) body;
        }
        return GsonUtil.getInstance().fromJson(body, clazz);
    }

    private String resolve(String path) {
        String link = path == null ? "" : path.trim();
        HttpUrl base = mBaseUrl == null ? null : HttpUrl.parse(mBaseUrl.trim());
        HttpUrl url = base != null ? base.resolve(link) : HttpUrl.parse(link);
        if (url == null) {
            throw new IllegalArgumentException("Malformed URL. Base: " + mBaseUrl + ", path: " + path);
        }
        return url.toString();
    }

    private static <V> Map<String, V> withoutNulls(Map<String, V> map) {
        Map<String, V> result = new LinkedHashMap<>();
        if (map != null) {
            for (Map.Entry<String, V> entry : map.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }

    /**
     * One service for every base: each request passes its resolved, absolute URL, so the
     * Retrofit base below never takes part in a request.
     */
    private static synchronized ApiService getService() {
        if (sService == null) {
            sService = new Retrofit.Builder()
                    .baseUrl(CommonServerConstant.SERVER_IP_PORT + CommonServerConstant.SERVER_PATH)
                    .client(new OkHttpClient())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return sService;
    }
}
