/*
 * Shares one default Gson across the app.
 */
package com.university.link.base.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson gson = new Gson();

    public static Gson getInstance() {
        return gson;
    }
}
