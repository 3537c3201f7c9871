/*
 * Wraps one shared Gson instance with helpers that return null instead of passing null to Gson.
 * copy makes a deep copy by turning the object into JSON and parsing it back as typeOfT.
 */
package com.zalriza.houe.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * <p>Description:Json工具类 </p>
 */
public class GsonUtils {
    private static Gson gson = new Gson();

    public static String toJson(Object object) {
        return object != null ? gson.toJson(object) : null;
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return json != null && typeOfT != null ? gson.fromJson(json, typeOfT) : null;
    }

    public static <T> T copy(Object object, Type typeOfT) {
        return object != null && typeOfT != null ? fromJson(toJson(object), typeOfT) : null;
    }
}
