/*
 * Builds a GET request for play info from the base address, appId, fileId and optional query
 * parameters, sends it with one OkHttpClient shared by all instances, and reports back through the
 * listener. Every outcome, whether a bad base address, network failure, non-2xx status, nonzero
 * code field or unparsable body, goes through mMainHandler, so listener calls always run on the
 * main thread. The listener is read when the posted task runs, not when the request starts, so
 * clearing it before then drops the result.
 */
package com.zalriza.houe.live.utils;

import android.os.Handler;
import android.os.Looper;

import com.zalriza.common.constants.CommonServerConstant;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 点播播放信息请求：按 appId 与 fileId 取封面、标题与播放地址，结果在主线程回调 listener。
 * 服务地址取系统属性 "houe.vod"，默认为应用服务器地址。
 */
public class TXCVodPlayerNetApi {
    /**
     * Read once when the class loads, so changing the system property later has no effect.
     */
    private static final String BASE_URL = System.getProperty("houe.vod", CommonServerConstant.SERVER_IP_PORT);
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TXCVodPlayerNetListener mListener;

    public void setListener(TXCVodPlayerNetListener listener) {
        mListener = listener;
    }

    /**
     * @param timeout 链接过期时间，可为 null
     * @param us      唯一标识，可为 null
     * @param exper   试看时长（秒），小于 0 为不限
     * @param sign    签名，可为 null
     */
    public void getPlayInfo(int appId, String fileId, String timeout, String us, int exper, String sign) {
        HttpUrl base = HttpUrl.parse(BASE_URL);
        if (base == null) {
            notifyFailed("bad url", -1);
            return;
        }
        // addPathSegments splits on the slash into two segments, while fileId goes through
        // addPathSegment as one segment, so a slash inside it is encoded instead of adding a path
        // level.
        HttpUrl.Builder url = base.newBuilder()
                .addPathSegments("getplayinfo/v2")
                .addPathSegment(String.valueOf(appId))
                .addPathSegment(fileId);
        if (timeout != null) {
            url.addQueryParameter("t", timeout);
        }
        if (us != null) {
            url.addQueryParameter("us", us);
        }
        // Only negative values leave exper out; for example exper 0 adds exper=0, while exper -1
        // adds nothing.
        if (exper >= 0) {
            url.addQueryParameter("exper", String.valueOf(exper));
        }
        if (sign != null) {
            url.addQueryParameter("sign", sign);
        }
        CLIENT.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailed(e.getMessage(), -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check; an absent body becomes the empty
                // string, which fails JSON parsing and is reported as bad response.
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    notifyFailed(response.message(), response.code());
                    return;
                }
                try {
                    final JSONObject json = new JSONObject(body);
                    // A missing code reads as -1, so a body without one is reported as a failure
                    // with -1.
                    int code = json.optInt("code", -1);
                    if (code != 0) {
                        notifyFailed(json.optString("message"), code);
                        return;
                    }
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onNetSuccess(TXCVodPlayerNetApi.this, new TXPlayInfoResponse(json));
                            }
                        }
                    });
                } catch (JSONException e) {
                    notifyFailed("bad response", -1);
                }
            }
        });
    }

    private void notifyFailed(final String reason, final int errCode) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onNetFailed(TXCVodPlayerNetApi.this, reason, errCode);
                }
            }
        });
    }
}
