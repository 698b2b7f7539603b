/*
 * Holds the schema for the app's local tables. onCreate collects a CREATE statement for each of
 * lines, boats, scenics, user and filedownlog that hasTable reports absent, then sqlTrans runs
 * them in that order. Because every table is checked first, onCreate can be invoked repeatedly on
 * the same database without failing on tables that already exist. The helper is also an
 * SQLiteOpenHelper named pujiangcruise.db3 at version 1, whose upgrade hook only prints a message.
 */
package com.mivira.pujiang.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Private so that outside code always gets the default null cursor factory through the public
	 * constructors.
	 */
	private DatabaseHelper(Context context, String name,
                           SQLiteDatabase.CursorFactory cursorFactory, int version){
		super(context, name, cursorFactory, version);
	}

	public DatabaseHelper(Context context, String name, int version){
		this(context, name, null, version);
	}

	/**
	 * Fixes the database name and version 1. A version above 1 would route existing databases
	 * through onUpgrade, which changes no tables.
	 */
	public DatabaseHelper(Context context){
		this(context, "pujiangcruise.db3", 1);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		List<String> sqls = new ArrayList<String>();
		String create_sql_boats = "";
		String create_sql_lines = "";
		String create_sql_scenics = "";
		String create_sql_user = "";
		String create_sql_filedownlog = "";
		
		// On a first run all five checks fail, so sqls holds five statements and every table is
		// created. On later runs the list is empty and sqlTrans does nothing.
		hasTable(db, "lines");
		if (!hasTable(db, "lines")) {
			create_sql_lines += "CREATE TABLE [lines] (\n  [line_id] INT, \n  [line_name] NVARCHAR, \n  [data_url] NVARCHAR, \n  [mainPic] NVARCHAR, \n  [isDownload] BOOLEAN);\n" ;
			sqls.add(create_sql_lines);
		}
		if (!hasTable(db, "boats")) {
			create_sql_boats += "CREATE TABLE [boats] (\n  [id] INT NOT NULL, \n  [name] NVARCHAR, \n  [line_id] INT);";
			sqls.add(create_sql_boats);
		}
		if (!hasTable(db, "scenics")) {
			create_sql_scenics += "CREATE TABLE [scenics] (\n  [audioPath] NVARCHAR, \n  [direction] NVARCHAR, \n  [imgPath] NVARCHAR, \n  [instruction] NVARCHAR, \n  [scenicContent] NVARCHAR, \n  [scenicName] NVARCHAR, \n  [scenicStatus] NVARCHAR, \n  [updateTime] nvarCHAR, \n  [videoPath] NVARCHAR, \n  [id] INT NOT NULL, \n  [lineId] INT, \n  [pixX] INT, \n  [pixY] INT, \n  [lat] DOUBLE, \n  [lon] DOUBLE);";

			sqls.add(create_sql_scenics);
		}
		if (!hasTable(db, "user")) {
			create_sql_user += "CREATE TABLE [user] (\n  [key] NVARCHAR, \n  [value] NVARCHAR);";
			sqls.add(create_sql_user);
		}
		if (!hasTable(db, "filedownlog")) {
			// This statement also carries IF NOT EXISTS, so it is harmless even if the hasTable
			// check were bypassed.
			create_sql_filedownlog += "CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)";
			sqls.add(create_sql_filedownlog);
		}	

		sqlTrans(db, sqls);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("upgrade a database");
	}

	/**
	 * Counts sqlite_master rows of type table with the exact given name. A count of "0", or no row
	 * at all, yields false. For example, before any table exists, checking "user" returns a count
	 * of 0, so the result is false. The cursor is closed before returning.
	 */
	public boolean hasTable(SQLiteDatabase db, String tableName) {
		boolean rst = true;

		String sql = "SELECT count(*) rst FROM sqlite_master WHERE type='table' AND name=?";
		String[] params =  {tableName};
		Cursor c = db.rawQuery(sql, params);
		if (c.moveToFirst()) {
			if (!c.getString(c.getColumnIndex("rst")).equals("0"))
				rst = true;
			else
				rst = false;
		}
		else
			rst = false;
		c.close();

		return rst;
	}
	
	/**
	 * Executes the statements one by one with execSQL in list order. No transaction is begun here,
	 * so if one statement throws, earlier ones stay applied and later ones never run.
	 */
	public static void sqlTrans(SQLiteDatabase db, List<String> sqls) {
		for (int i = 0; i < sqls.size(); i++) {
			db.execSQL(sqls.get(i));
		}
	}
}
