/*
 * An OrmLite SQLite helper kept as one static instance and made on demand by getHelperInstance.
 * Tables are not made in onCreate or migrated in onUpgrade; instead getDao makes each entity's
 * table just before handing out its DAO.
 */
package com.university.base.db.ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The helper behind OrmDBHelper. No entity is tied to it: a class's table is created the first
 * time its DAO is asked for.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "university_orm.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * OrmDBHelper closes the helper after every call, so a closed one is replaced by a new one.
     */
    public static synchronized DatabaseHelper getHelperInstance(Context context) {
        // Synchronized so two threads can't both build a helper; the application context is passed
        // so the static instance holds no activity.
        if (instance == null || !instance.isOpen()) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        // Runs on every getDao call; for a table that already exists it does nothing, so asking
        // again is harmless.
        TableUtils.createTableIfNotExists(getConnectionSource(), clazz);
        return super.getDao(clazz);
    }
}
