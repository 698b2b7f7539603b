/*
 * Opens or creates the app's SQLite file under the private files directory in a "database"
 * subfolder. It runs DatabaseHelper.onCreate on that file so that any missing tables are created,
 * then publishes the handle in the static database field.
 */
package com.mivira.pujiang.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class DBHelper {

	private Context context;

	DatabaseHelper databaseHelper ;
	public static SQLiteDatabase database;

	public DBHelper(Context context) {
		this.context = context;
	}

	/**
	 * Any exception, including a failed folder creation, is printed and turns into a null return.
	 * In that case the static database field keeps whatever value it had before.
	 */
	public SQLiteDatabase openDatabase(){
		try {
			File file = new File("/mnt/sdcard/pujiangcruise/");
			if(!file.exists()){
				file.mkdir();
			}
			databaseHelper = new DatabaseHelper(context);
			File rootPath = context.getFilesDir();
			File childPath = new File(rootPath,"database");
			if (!childPath.exists() && !childPath.mkdir()) {
				throw new RuntimeException("DBHelper create child path failed");
			}
			 
			database = SQLiteDatabase.openOrCreateDatabase(
					new File(childPath, "pujiangcruise.db3").getPath(), null);
		
			// Called directly on a database opened by path rather than through SQLiteOpenHelper,
			// so it runs on every open; DatabaseHelper.onCreate checks for each table and creates
			// only those that are missing.
			databaseHelper.onCreate(database);

			return database;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
