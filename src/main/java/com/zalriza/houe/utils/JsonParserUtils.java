/*
 * A lazily created, synchronized singleton that shares one Gson instance to turn JSON text into
 * objects of a given class.
 */
package com.zalriza.houe.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON 转对象
 */
public class JsonParserUtils {
    private static JsonParserUtils sInstance;
    private Gson mGson = new Gson();

    public static synchronized JsonParserUtils getInstance() {
        if (sInstance == null) {
            sInstance = new JsonParserUtils();
        }
        return sInstance;
    }

    /**
     * @return 解析出的对象，json 为空或格式不对时为 null
     */
    public <T> T getBeanByJson(String json, Class<T> clazz) {
        try {
            return mGson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
