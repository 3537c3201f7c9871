/*
 * Sends JSON requests to a server by POST and turns the replies into JSONObjects. sendRequest
 * packs and/or encrypts the payload, builds the URL from Base64Strings.mode and
 * Environment2.getType(), opens the connection through HttpConnectionFactory, writes the body and
 * reads the reply. uploadFile sends packed fields plus one file as multipart form data. Failed
 * connections and non-200 statuses are replaced by a JSON error text with ret_code LE1007, and
 * toJsonObject parses the final text, falling back to that error when parsing fails.
 */
package com.garvira.pay.http;

import android.text.TextUtils;
import android.util.Log;

import com.garvira.pay.codec.Base64Strings;
import com.garvira.pay.task.ApiMethod;
import com.garvira.pay.util.CryptoUtil;
import com.garvira.pay.util.MessagePacker;
import com.garvira.pay.util.RandomUtil;
import com.garvira.pay.util.env.Environment2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP请求处理类，处理请求加密，响应解密
 */
public class HttpRequest {


    // 根据配置的模式和环境拼接请求地址，未知模式返回空串
    private static String buildUrl(String path) {
        // For example, mode 4 with a type other than 1 gives readPath() + path, and mode 2 with
        // type 1 gives readPrefix() + path; any mode other than 2, 3 or 4 leaves the result empty.
        String url = "";
        if (Base64Strings.mode == 2) {
            if (Environment2.getType() == 1) {
                url += Base64Strings.readPrefix() + path;
            } else {
                url += Base64Strings.readSuffix() + path;
            }
        } else if (Base64Strings.mode == 3) {
            url += Base64Strings.readTag() + path;
        } else if (Base64Strings.mode == 4) {
            if (Environment2.getType() == 1) {
                url += Base64Strings.readHost() + path;
            } else {
                url += Base64Strings.readPath() + path;
            }

        }
        return url;
    }

    /**
     * 请求统一入口，自动处理请求参数加密
     *
     * @param path      Url地址
     */
    public static JSONObject sendRequest(JSONObject obj, String path, String n,
                                         boolean isEncrypt) {
        // Stays empty only when a 200 reply has no body; that case is turned into the LE1007 error
        // further down.
        String ret = "";
        // A null request returns null before any packing or network work.
        if (obj == null) {
            return null;
        }
        // transcode is used only in log lines, and is empty when the field is absent.
        String transcode = obj.optString("transcode", "");
        String reqData = "";
        // In encrypt mode the raw JSON text of obj is passed to CryptoUtil.encrypt with a fixed
        // string, the tag "ue1_0_1" and three random strings of lengths 16, 16 and 8. The result
        // is sent unchanged, without packing or a wrapper.
        if (isEncrypt) {
            reqData = CryptoUtil.encrypt(
                    obj.toString(),
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4B4/Ux+0er5euGtRvcDo5mnCXy/7YwamF0dXODr0l0SpMEY7WdUxXhfayJt1pLY/qQbTZm+Lhh7SI72rm6YbEvXx8sCYzFs7Sf+rCvow9hgCPTdW2sSisi2ummW/cpVBAxCGx/St21GkMnEf87A5OUTFnX4w5wRWRio7XMh/pKpLbBCe7fFMl0MZjYD611rnYlbUPQ/cNQHRUYJrG/OjPlyb4WNT0NgZtE80o+vMKut3eEwoY0gk/qkNGRT4kNBCVEhn/XbIQ38g7ew7FHPawT320oOT9AvpiycgIUEQ+eFZ+RMPIZE8l0wiMYcmhgALDUdByuOrBh42tQTKA416EwIDAQAB",
                    RandomUtil.randomString(16), "ue1_0_1",
                    RandomUtil.randomString(16), RandomUtil.randomString(8));
        } else {
            // AGREEMENT_QUERY is packed with packAlt and, because of the check below, is sent as
            // plain packed text; every other path is packed with pack, then encrypted and wrapped.
            if (ApiMethod.AGREEMENT_QUERY.code.equals(path)) {
                reqData = MessagePacker.packAlt(obj, n).toString();
            } else {
                reqData = MessagePacker.pack(obj, n).toString();
            }
            Log.d("HttpRequest", "发起交易[" + transcode + "]加密前报文长度:" + reqData.length());
            if (!ApiMethod.AGREEMENT_QUERY.code.equals(path)) {
                // The fixed string argument depends on the environment: type 1 selects the first
                // literal, and any other type selects the second, which is the same literal used
                // in encrypt mode.
                String encryedString = CryptoUtil
                        .encrypt(
                                reqData,
                                Environment2.getType() == 1
                                        ? "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvFkg/hHPxt5S4c3F4mRNEzjKjwxOX5Q1PF/2uHslMWhAW6DyLYnbx9I/3uE5fFKpklmX8Gvm5zDkSM2nFWGFh4P9IZ5mfNmEetpb9rM5AbVuA68k9dmmSthjGuhRBaNqIT/pK86ugymJtGN1il/6RHrTAuObTENgFcG0rDR1BiwsvCoT7WSq8Q3ZYFdancp/pVy8v07y+P3LQmlqEdpw3LSNqhMLU4RIJoNxKy3DYNhLlNavVkzDQ31l9MJxuVNMaM4Y6JVGkNshCqz4pD7yLiJsWilCxL5+pPLndbR8jxLPrrgHiM8LdxRI3F3MrMvzRnwrubKPqsgFaKufFtaYowIDAQAB"
                                        : "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4B4/Ux+0er5euGtRvcDo5mnCXy/7YwamF0dXODr0l0SpMEY7WdUxXhfayJt1pLY/qQbTZm+Lhh7SI72rm6YbEvXx8sCYzFs7Sf+rCvow9hgCPTdW2sSisi2ummW/cpVBAxCGx/St21GkMnEf87A5OUTFnX4w5wRWRio7XMh/pKpLbBCe7fFMl0MZjYD611rnYlbUPQ/cNQHRUYJrG/OjPlyb4WNT0NgZtE80o+vMKut3eEwoY0gk/qkNGRT4kNBCVEhn/XbIQ38g7ew7FHPawT320oOT9AvpiycgIUEQ+eFZ+RMPIZE8l0wiMYcmhgALDUdByuOrBh42tQTKA416EwIDAQAB",
                                RandomUtil.randomString(16),
                                "ue1_0_1",
                                RandomUtil.randomString(16),
                                RandomUtil.randomString(8));
                // The body sent is {"encryption_data": <ciphertext>, "version": "1.0"}.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("encryption_data", encryedString);
                    jsonObject.put("version", "1.0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                reqData = jsonObject.toString();
            }
        }
        Log.d("HttpRequest", "发起交易[" + transcode + "]请求报文:" + reqData);
        String urlstr = buildUrl(path);
        Log.d("HttpRequest", "请求URL [" + urlstr + "]");
        // The factory has already set the 30-second timeouts on the connection.
        HttpURLConnection conn = HttpConnectionFactory
                .openConnection2(urlstr);
        try {
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // Chunked streaming in 2048-byte chunks means no Content-Length is needed, and it has
            // to be set before getOutputStream connects.
            conn.setChunkedStreamingMode(2048);
            conn.setRequestProperty("Content-Type", "text/html;charset=UTF-8");
            conn.setRequestProperty("connection", "close");
            // Getting the output stream opens the connection; the body is sent as the UTF-8 bytes
            // of reqData.
            OutputStream outStream = conn.getOutputStream();
            // 开始生成数据
            outStream.write(reqData.getBytes("UTF-8"));
            outStream.flush();
            outStream.close();
            // Only status 200 reads the body. Any other code, other 2xx codes included, produces
            // LE1007 with the status appended to ret_msg, for example "…:503".
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                InputStreamReader isr = new InputStreamReader(is, "utf-8");
                BufferedReader br = new BufferedReader(isr);
                StringBuffer sb = new StringBuffer();
                String line = null;

                // readLine drops line terminators, so a multi-line reply is joined into one line
                // with no separators.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                is.close();
                br.close();
                ret = sb.toString();

                Log.d("HttpRequest", "完成交易[" + transcode + "]返回报文:" + ret);
            } else {
                // The single-quoted error text is still accepted by the lenient org.json parser in
                // toJsonObject.
                ret = "{'ret_code':'LE1007','ret_msg':'：系统繁忙，请稍候重试:"
                        + conn.getResponseCode() + "'}";
                Log.d("HttpRequest", "服务器返回码：" + conn.getResponseCode());
            }
        } catch (MalformedURLException e) {
            // MalformedURLException and SocketTimeoutException are IOException subclasses, so they
            // must be caught before IOException; all three give the same LE1007 result.
            Log.e("HttpRequest", e.getMessage(), e);
            ret = "{'ret_code':'LE1007','ret_msg':'网络链接繁忙'}";
        } catch (SocketTimeoutException e) {
            Log.e("HttpRequest", e.getMessage(), e);
            ret = "{'ret_code':'LE1007','ret_msg':'网络链接繁忙'}";
        } catch (IOException e) {
            Log.e("HttpRequest", e.getMessage(), e);
            ret = "{'ret_code':'LE1007','ret_msg':'网络链接繁忙'}";
        } finally {
            // Disconnecting in finally releases the connection on success, on a non-200 status and
            // on an I/O error.
            conn.disconnect();
        }
        if (TextUtils.isEmpty(ret)) {
            ret = "{'ret_code':'LE1007','ret_msg':'网络链接繁忙'}";
        }
        // Replies are decrypted only in encrypt mode, and only when they start with the same
        // "ue1_0_1" tag used on the way out. Plain replies and the LE1007 error texts pass through
        // unchanged.
        if (isEncrypt && ret.startsWith("ue1_0_1")) {
            ret = CryptoUtil.decrypt(ret, Base64Strings.readName());
        }
        return toJsonObject(ret);
    }

    /**
     * 文件上传方法
     */
    public static JSONObject uploadFile(String fileKey, String filePath,
                                        String path, JSONObject obj, String n) {
        // Unlike sendRequest, this path never encrypts; the fields are packed with pack and sent
        // as form parts.
        if (obj == null) {
            return null;
        }
        String transcode = obj.optString("transcode", "");
        // obj is replaced by its packed form, so the packed fields are the ones sent as form
        // parts.
        obj = MessagePacker.pack(obj, n);
        Log.d("HttpRequest", "发起交易[" + transcode + "]请求报文:" + obj.toString());
        String urlstr = "";
        // The URL ignores Base64Strings.mode and always uses prefix or suffix by environment type,
        // like mode 2 in buildUrl.
        if (Environment2.getType() == 1) {
            urlstr += Base64Strings.readPrefix() + path;
        } else {
            urlstr += Base64Strings.readSuffix() + path;
        }
        Log.d("HttpRequest", "请求URL [" + urlstr + "]");
        String result = "";

        // The file name is the text after the last '/', for example "/sdcard/a.jpg" gives "a.jpg";
        // a path with no '/' gives lastIndexOf -1, so the whole path is used.
        int pos = filePath.lastIndexOf("/");
        String fileName = filePath.substring(pos + 1);
        Iterator<String> keys = obj.keys();
        File uploadFile = new File(filePath);
        final String newLine = "\r\n";
        final String fix = "--";
        // Each part opens with "--" plus this boundary, and the closing line adds a trailing "--"
        // after it.
        final String boundaryStr = "----------------------------------";
        final String CONTENT_TYPE = "multipart/form-data; boundary="
                + boundaryStr;
        String CONTENT_DISPOSITION = "Content-Disposition: form-data; name=\"string\"";
        String TYPE = "Content-Type: image/jpeg";

        StringBuffer strBuf = new StringBuffer();
        String key;
        String value;
        try {
            while (keys.hasNext()) {
                key = String.valueOf(keys.next());
                // The cast requires every packed value to be a String.
                value = (String) obj.get(key);
                strBuf.append(fix).append(boundaryStr).append(newLine);
                // The placeholder is swapped for the field name, for example key "amt" gives
                // name="amt".
                strBuf.append(CONTENT_DISPOSITION.replace("string", key))
                        .append(newLine);
                strBuf.append(newLine);
                strBuf.append(value).append(newLine);
            }
        } catch (JSONException e) {
            // A JSONException stops adding fields, but the file part is still built and sent.
            Log.e("HttpRequest", e.getMessage(), e);
        }
        strBuf.append(fix).append(boundaryStr).append(newLine);
        // The file part always declares image/jpeg, whatever the file holds.
        strBuf.append(CONTENT_DISPOSITION.replace("string", fileKey))
                .append("; filename=\"" + fileName + "\"").append(newLine);
        strBuf.append(TYPE).append(newLine);
        strBuf.append(newLine);
        HttpURLConnection conn = HttpConnectionFactory
                .openConnection2(urlstr);
        try {
            byte[] head = strBuf.toString().getBytes("UTF-8");
            byte[] end = (newLine + fix + boundaryStr + fix + newLine)
                    .getBytes("UTF-8");
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE);
            // Content-Length is the sum of the header bytes, File.length() and the closing bytes,
            // so the file must not change between this call and the copy below.
            String mustLen = String.valueOf(head.length + uploadFile.length()
                    + end.length);
            conn.setRequestProperty("Content-Length", mustLen);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            OutputStream outStream = conn.getOutputStream();
            outStream.write(head);
            byte[] buf = new byte[1024];
            int len;
            // The file is copied in 1024-byte blocks, and the finally block closes it even if a
            // write fails.
            InputStream is = new FileInputStream(uploadFile);
            try {
                // 输入段写入
                while ((len = is.read(buf)) != -1) {
                    outStream.write(buf, 0, len);
                }

                // 尾段写入
                outStream.write(end);
            } finally {
                is.close();
            }
            // 输出数据流
            outStream.close();
            Log.d("HttpRequest", "输出完毕，输出长度：" + mustLen);
            // The reply is handled as in sendRequest: only 200 reads the body, and other codes
            // become LE1007 with the status appended.
            if (conn.getResponseCode() == 200) {
                InputStream iis = conn.getInputStream();
                InputStreamReader iisr = new InputStreamReader(iis, "utf-8");
                BufferedReader date_br = new BufferedReader(iisr);
                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = date_br.readLine()) != null) {
                    sb.append(line);
                }
                iis.close();
                date_br.close();
                result = sb.toString();
                Log.d("HttpRequest", "完成交易[" + transcode + "]返回报文:"
                        + result);
            } else {
                Log.d("HttpRequest",
                        "服务器返回码：" + conn.getResponseCode());
                result = "{'ret_code':'LE1007','ret_msg':'系统繁忙，请稍候重试:"
                        + conn.getResponseCode() + "'}";
            }

        } catch (SocketTimeoutException e) {
            // The timeout catch has to come before the general Exception catch.
            Log.e("HttpRequest", e.getMessage(), e);
            result = "{'ret_code':'LE1007','ret_msg':'网络链接繁忙'}";
        } catch (Exception e) {
            Log.e("HttpRequest", e.getMessage(), e);
            // Any other failure, such as a missing file, produces the same LE1007 text.
            result = "{'ret_code':'LE1007','ret_msg':'网络链接繁忙'}";
        } finally {
            conn.disconnect();
        }
        return toJsonObject(result);
    }

    /**
     * Null or empty text returns null; text that fails to parse becomes the fixed LE1007 error
     * object.
     */
    private static JSONObject toJsonObject(String result) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                Log.e("HttpRequest", e.getMessage(), e);
                try {
                    // The fallback literal is constant, so the inner catch is reached only if this
                    // literal fails to parse.
                    result = "{'ret_code':'LE1007','ret_msg':'网络链接繁忙'}";
                    json = new JSONObject(result);
                } catch (JSONException e1) {
                    Log.e("HttpRequest", e1.getMessage(), e1);
                }
            }
        }
        return json;
    }
}
