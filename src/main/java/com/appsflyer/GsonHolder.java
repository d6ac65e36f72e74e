/*
 * Builds one Gson when the class loads and hands it out through gson(), so every caller shares the
 * same field-naming rule; NetworkClient uses it to turn request objects into JSON.
 */
package com.appsflyer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import annotations.Ignore;

/**
 * The shared Gson. A field's JSON name is its {@link Ignore} value, or its own name when that is empty.
 */
public class GsonHolder {

    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(field -> {
                Ignore name = field.getAnnotation(Ignore.class);
                return name == null || name.value().isEmpty() ? field.getName() : name.value();
            })
            .create();

    /**
     * Returns the same instance on every call; a built Gson can be shared across threads.
     */
    public static Gson gson() {
        return GSON;
    }
}
