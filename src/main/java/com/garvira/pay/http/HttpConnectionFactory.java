/*
 * Opens a connection for a URL string, taking the HTTPS path when the string starts with "https"
 * and the plain path otherwise, and sets 30-second connect and read timeouts on both paths. On the
 * HTTPS path, hosts whose name contains "examplepay" also get a ServiceSslSocketFactory and the
 * platform default hostname verifier. Errors are logged and the caller receives null, so callers
 * have to cope with a null connection.
 */
package com.garvira.pay.http;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * HTTP连接构造工厂类
 */
public class HttpConnectionFactory {

    /**
     * Each open sets its field to null before trying, so a failed open returns null and not the
     * connection from an earlier call.
     */
    private static HttpURLConnection httpConnection = null;
    private static HttpsURLConnection httpsConnection = null;

    /**
     * 打开连接，按协议选择 HTTP 或 HTTPS
     */
    public synchronized static HttpURLConnection openConnection2(String url) {
        if (url.startsWith("https")) {
            return openHttpsConnection(url);
        } else {
            return openHttpConnection(url);
        }
    }

    private static HttpURLConnection openHttpConnection(String url) {
        httpConnection = null;
        try {
            httpConnection = (HttpURLConnection) new URL(url).openConnection();
            httpConnection.setConnectTimeout(30000);
            httpConnection.setReadTimeout(30000);
        } catch (MalformedURLException e) {
            Log.e("HttpRequest", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("HttpRequest", e.getMessage(), e);
        }

        return httpConnection;
    }

    private static HttpsURLConnection openHttpsConnection(String url) {
        httpsConnection = null;
        try {
            // If the URL cannot be parsed, extractHost returns the whole input, so the substring
            // test then checks the full string.
            boolean serviceHost = extractHost(url).contains("examplepay");
            httpsConnection = (HttpsURLConnection) new
                    URL(url).openConnection();
            if (serviceHost) {
                httpsConnection.setSSLSocketFactory(new ServiceSslSocketFactory());
                httpsConnection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            }
            //设置连接超时
            httpsConnection.setConnectTimeout(30000);
            httpsConnection.setReadTimeout(30000);
        } catch (Exception e) {
            Log.e("HttpRequest", e.getMessage(), e);
        }

        return httpsConnection;
    }

    /**
     * 抽取领域名，URL无效时返回原字符串
     */
    private static String extractHost(String urltext) {
        // Starting from the input means a malformed URL yields the original text instead of null.
        String result = urltext;
        try {
            //抽取领域名
            result = new URL(urltext).getHost();
        } catch (MalformedURLException e) {
            Log.e("HttpRequest", e.getMessage(), e);
        }

        return result;
    }

}
