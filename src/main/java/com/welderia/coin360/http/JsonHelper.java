/*
 * Thin wrappers over Gson that create a new Gson per call and parse JSON into one object or,
 * through ListType, into a List of the given class.
 */
package com.welderia.coin360.http;

import com.google.gson.Gson;

import java.util.List;

public class JsonHelper {
    public static <T> T fromJson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        return new Gson().fromJson(json, new ListType<T>(cls));
    }

}
