package com.zalriza.common.utils;

import com.google.gson.Gson;

/**
 * One shared Gson; Gson is thread-safe.
 */
public class GsonUtil {

    private static final Gson sGson = new Gson();

    public static Gson getInstance() {
        return sGson;
    }
}
