/*
 * Stores and reads country rows in an SQLite file named "Piknik.db", through a nested
 * SQLiteOpenHelper that creates the table on first use and drops and recreates it on a version
 * change. Each data method calls open, runs one statement and then closes the handle, so callers
 * never manage the connection themselves. The from factory builds a new manager on each call and
 * keeps the latest one in a static field.
 */
package com.lorrefen.piknik.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorrefen.piknik.api.CountryItem;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager implements CountryList {

    private static String db_name = "Piknik";
    private final Context context;
    private myDbHelper dbHelper;
    private SQLiteDatabase db;
    final static int DATABASE_VERSION = 1;
    /**
     * A fresh manager is built on every call and overwrites instance, so two calls return
     * different objects.
     */
    public static DatabaseManager from(Context context) {
        instance = new DatabaseManager(context, db_name);
        return instance;
    }
    public DatabaseManager(Context _context,String db_name) {
        this.context = _context;
        // The helper gets the name with ".db" appended, e.g. "Piknik" becomes "Piknik.db"; the
        // file is created or upgraded only when open first obtains a database.
        dbHelper = new myDbHelper(context, db_name + ".db", null, DATABASE_VERSION);
    }
    private static DatabaseManager instance;

    /**
     * Obtaining the database runs the helper's onCreate or onUpgrade when needed; db then holds
     * the handle the data methods use until close.
     */
    public synchronized DatabaseManager open() throws SQLException {
        db = dbHelper.getWritableDatabase();
        db = dbHelper.getReadableDatabase();
        return this;
    }

    /**
     * db is null until open has run, so close must follow an open.
     */
    public void close() {
        db.close();
    }

    @Override
    public void addCountryItem(CountryItem countryItem){
        open();
        // The id column is left out so SQLite assigns it.
        ContentValues contentValues = new ContentValues();
        contentValues.put(COUNTRY_NAME, countryItem.name );
        contentValues.put(COUNTRY_FULL_NAME, countryItem.fullName );
        contentValues.put(COUNTRY_DIAL_CODE, countryItem.dialCode );
        db.insert(TABLE, null, contentValues);
        close();
    }
    @Override
    public List<CountryItem> getCountryList() {
        open();
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE, null);
        List<CountryItem> countryItems = new ArrayList<CountryItem>();
        c.moveToFirst();

        // An empty table skips the loop and returns an empty list, not null.
        if (c.getCount() != 0) {
            for (int i = 0; i < c.getCount(); i++) { // for Loop for fetching data

                c.moveToPosition(i);
                CountryItem countryItem = new CountryItem();
                // Columns are looked up by name, so the column order of SELECT * doesn't matter;
                // the id column is not copied into the item.
                countryItem.name = c.getString(c.getColumnIndex(COUNTRY_NAME));
                countryItem.fullName = c.getString(c.getColumnIndex(COUNTRY_FULL_NAME));
                countryItem.dialCode = c.getString(c.getColumnIndex(COUNTRY_DIAL_CODE));



                countryItems.add(countryItem);
            }
        }
        c.close();
        close();
        return countryItems;
    }
    @Override
    public void deleteCountryTable() {
        open();
        // A null where clause deletes every row but keeps the table, so later inserts still work.
        db.delete(TABLE, null, null);
        close();
    }
    /**
     * Returns true when sqlite_master has any row with this table name.
     */
    public boolean doesTableExist( String tableName) {
        open();
         // The name is bound as a query parameter, and like the other methods this one opens and
         // closes the database around the query.
         Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(tableName)});
        if(cursor!=null) {
            if(cursor.getCount()>0) {
                cursor.close();
                close();
                return true;
            }
            cursor.close();
        }
        close();
        return false;
    }


    /**
     * onCreate builds the country table in a new file; onUpgrade drops it for any version change
     * and rebuilds it empty, so stored rows are lost on upgrade.
     */
    private static class myDbHelper extends SQLiteOpenHelper {
        private Context context;
        public myDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int _oldVersion, int _newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }

}
