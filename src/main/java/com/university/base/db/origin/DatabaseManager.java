/*
 * Keeps one SQLiteOpenHelper per database file, shared by every manager built for that file path,
 * and counts how many managers currently hold it. The constructor and open or openReadable
 * register a connection, while close releases it and shuts the database handle only when the count
 * drops to zero. The helper forwards its lifecycle callbacks to the manager that created it, so
 * subclasses supply onCreate and onUpgrade and may override the other hooks.
 */
package com.university.base.db.origin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class DatabaseManager {

	/**
	 * True while this instance holds one counted connection, so repeated open or close calls
	 * change the shared count at most once.
	 */
	private boolean isActive;
	private Context context;
	private DBSQLiteOpenHelper sqLiteOpenHelper;
	private SQLiteDatabase db;
	
	/**
	 * Keyed by absolute file path, so different names that resolve to the same file share one
	 * helper.
	 */
	private static final ConcurrentHashMap<String, DBSQLiteOpenHelper> dbMap = new ConcurrentHashMap<String, DBSQLiteOpenHelper>();
	private static final Object lockObject = new Object();

	public DatabaseManager(Context c, String dbName, int dbVersion) {
		Context appContext = c.getApplicationContext(); // get the context associate with application
		String path = appContext.getDatabasePath(dbName).getAbsolutePath();
		// Guards the lookup and insert so two constructors cannot each create a helper for the
		// same path.
		synchronized (lockObject) {
			sqLiteOpenHelper = dbMap.get(path);
			if (sqLiteOpenHelper == null) {
				// The helper keeps this first manager, so later managers for the same path have
				// their callbacks routed here.
				sqLiteOpenHelper = new DBSQLiteOpenHelper(c, dbName, dbVersion, this);
				dbMap.put(path, sqLiteOpenHelper);
			}
			db = sqLiteOpenHelper.getWritableDatabase();
			sqLiteOpenHelper.addConnection();
		}
		context = c.getApplicationContext();
		isActive = true;
	}

	private static class DBSQLiteOpenHelper extends SQLiteOpenHelper {

		DatabaseManager databaseManager;
		private AtomicInteger counter = new AtomicInteger(0);

		public DBSQLiteOpenHelper(Context context, String name, int version, DatabaseManager databaseManager) {
			super(context, name, null, version);
			this.databaseManager = databaseManager;
		}

		public void addConnection() {
			counter.incrementAndGet();
		}

		public void removeConnection() {
			counter.decrementAndGet();
		}

		public int getCounter() {
			return counter.get();
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			this.databaseManager.onCreate(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			this.databaseManager.onUpgrade(db, oldVersion, newVersion);
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			this.databaseManager.onOpen(db);
		}
		
		@Override
		public void onDowngrade (SQLiteDatabase db, int oldVersion, int newVersion) {
			this.databaseManager.onDowngrade(db, oldVersion, newVersion);
		}
		
		@Override
		public void onConfigure (SQLiteDatabase db) {
			this.databaseManager.onConfigure(db);
		}
	}

	@Deprecated
	public SQLiteDatabase getDb() {
		return open();
	}
	
	public boolean isOpen() {
		return db != null && db.isOpen();
	}

	public boolean close() {
		if (isActive == true) {
			sqLiteOpenHelper.removeConnection();
			isActive = false;
		}
		// With two managers on one path, the first close leaves a count of 1 and returns false
		// without touching db, and the second reaches 0 and closes.
		int count = sqLiteOpenHelper.getCounter();
		if (count == 0) {
			synchronized (lockObject) {
				if (db.inTransaction()) {
					db.endTransaction();
				}
				if (db.isOpen()) {
					db.close();
				}
				db = null;
			}
		}
		return count == 0;
	}

	public SQLiteDatabase open() {
		if (isActive == false) {
			sqLiteOpenHelper.addConnection();
		}
		// Reopens after a close to zero, which set db to null.
		if (db == null || ! db.isOpen()) {
			synchronized (lockObject) {
				db = sqLiteOpenHelper.getWritableDatabase();
			}
		}
		isActive = true;
		return db;
	}
	
	public SQLiteDatabase openReadable() {
		if (isActive == false) {
			sqLiteOpenHelper.addConnection();
		}
		if (db == null || ! db.isOpen()) {
			synchronized (lockObject) {
				db = sqLiteOpenHelper.getReadableDatabase();
			}
		}
		isActive = true;
		return db;
	}

	public abstract void onCreate(SQLiteDatabase db);
	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public void onOpen(SQLiteDatabase db) {}
	
	public void onDowngrade (SQLiteDatabase db, int oldVersion, int newVersion) {}
	
	public void onConfigure (SQLiteDatabase db) {}
}
