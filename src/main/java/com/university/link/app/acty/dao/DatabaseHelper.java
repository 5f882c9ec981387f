/*
 * Forwards to the shared helper's getHelperInstance, so this returns the same object until it is
 * closed, then a new one.
 */
package com.university.link.app.acty.dao;

import android.content.Context;

/**
 * The search history lives in the app's one OrmLite helper, which creates a class's table (here
 * "search") the first time its DAO is asked for.
 */
public class DatabaseHelper {

    public static com.university.base.db.ormlite.DatabaseHelper getInstance(Context context) {
        return com.university.base.db.ormlite.DatabaseHelper.getHelperInstance(context);
    }
}
