package com.university.base.db.ormlite;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Failures are logged and reported as -1, false or an empty list instead of being thrown; every
 * call closes mDatabaseHelper in finally, even on success.
 */
public class OrmDBHelper<T> {
	private static final String TAG = "OrmDBHelper";
	private Context mContext;
	private DatabaseHelper mDatabaseHelper;

	public OrmDBHelper(Context context) {
		mContext = context;
		mDatabaseHelper = DatabaseHelper.getHelperInstance(mContext);
	}

	/**
	 * Every call closes the helper, so each call takes the open one.
	 */
	private DatabaseHelper helper() {
		return mDatabaseHelper = DatabaseHelper.getHelperInstance(mContext);
	}

	/**
	 * @return the number of entries changed in the database, or -1 when an
	 *         error occurred
	 */
	public int create(T t) {
		try {
			// The DAO is chosen by the runtime class of t, which may be a subclass of T; hence the
			// unchecked cast.
			Dao<T, ?> dao = (Dao<T, ?>) helper().getDao(t.getClass());
			return dao.create(t);
		} catch (SQLException e) {
			Log.e(TAG, "create", e);
		} finally {
			if (mDatabaseHelper != null)
				mDatabaseHelper.close();
		}

		return -1;
	}

	/**
	 * check if the record exists
	 * 
	 * @return if the record exists true, otherwise false
	 */
	public boolean exists(T t, Map<String, Object> args) {
		try {
			Dao<T, ?> dao = (Dao<T, ?>) helper().getDao(t.getClass());
			return dao.queryForFieldValues(args).size() > 0;
		} catch (SQLException e) {
			Log.e(TAG, "exists", e);
		} finally {
			if (mDatabaseHelper != null)
				mDatabaseHelper.close();
		}

		return false;
	}

	/**
	 * create the record when it not exists
	 * 
	 * @return the number of entries created; -1 when the record already
	 *         exists or an error occurred
	 */
	public int createIfNotExists(T t, Map<String, Object> args) {
		try {
			Dao<T, ?> dao = (Dao<T, ?>) helper().getDao(t.getClass());
			// The existence check and the insert run as two separate statements with no
			// transaction here.
			if (dao.queryForFieldValues(args).size() < 1) {
				return dao.create(t);
			}
		} catch (SQLException e) {
			Log.e(TAG, "createIfNotExists", e);
		} finally {
			if (mDatabaseHelper != null)
				mDatabaseHelper.close();
		}

		return -1;
	}

	public List<T> queryForEq(Class<T> clazz, String fieldName, Object value) {
		try {
			Dao<T, ?> dao = helper().getDao(clazz);
			return dao.queryForEq(fieldName, value);
		} catch (SQLException e) {
			Log.e(TAG, "queryForEq", e);
		} finally {
			if (mDatabaseHelper != null)
				mDatabaseHelper.close();
		}

		// The error path returns a new empty list, so this path never returns null.
		return new ArrayList<T>();
	}

	/**
	 * @return the number of entries changed in the database, or -1 when an
	 *         error occurred
	 */
	public int remove(T t) {
		try {

			Dao<T, ?> dao = (Dao<T, ?>) helper().getDao(t.getClass());
			return dao.delete(t);
		} catch (SQLException e) {
			Log.e(TAG, "remove", e);
		} finally {
			if (mDatabaseHelper != null)
				mDatabaseHelper.close();
		}

		return -1;
	}

	/**
	 * @return the number of entries updated; otherwise -1 when an error
	 *         occurred
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public int update(Class<T> clazz, ContentValues values, String where, Object whereArgs) {
		try {

			Dao<T, ?> dao = helper().getDao(clazz);
			UpdateBuilder<T, ?> updateBuilder = dao.updateBuilder();
			updateBuilder.where().eq(where, whereArgs);

			// Each ContentValues key is taken as a column name.
			for (String field : values.keySet()) {
				updateBuilder.updateColumnValue(field, values.get(field));
			}
			return updateBuilder.update();
		} catch (SQLException e) {
			Log.e(TAG, "update", e);
		} finally {
			if (mDatabaseHelper != null)
				mDatabaseHelper.close();
		}

		return -1;
	}

	/**
	 * @return the number of entries changed in the database, or -1 when an
	 *         error occurred
	 */
	public int update(T t) {
		try {

			Dao<T, ?> dao = (Dao<T, ?>) helper().getDao(t.getClass());
			return dao.update(t);
		} catch (SQLException e) {
			Log.e(TAG, "update", e);
		} finally {
			if (mDatabaseHelper != null)
				mDatabaseHelper.close();
		}

		return -1;
	}

	public List<T> queryForAll(Class<T> clazz) {
		try {
			Dao<T, ?> dao = helper().getDao(clazz);
			return dao.queryForAll();
		} catch (SQLException e) {
			Log.e(TAG, "queryForAll", e);
		} finally {
			if (mDatabaseHelper != null)
				mDatabaseHelper.close();
		}

		return new ArrayList<T>();
	}

}
