/*
 * SQLite store (DBQuickFrame.db, version 1) with two tables of the same shape: an autoincrement
 * row id, a numeric frame or sticker id, and a URL. The save methods insert one row each. The find
 * methods return column 1 of the first matching row, or 0 when none matches. The list methods
 * return column 2 of every row in query order. Each method opens its own database handle and
 * closes it before returning.
 */
package com.draronor.hd.republicdayhdphotoframes.vq4.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "DBQuickFrame.db", null, 1);
    }

    public int findFrameId(int frame_id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The id is an int, so it is concatenated into the SQL as a plain number.
        String selectQuery = "SELECT * FROM frame_table WHERE frame_id=" + frame_id;
        int storedId = 0;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            // Column 1 is frame_id, given the column order in onCreate, so the result is the id
            // asked for or 0. For example, after saveFrame(7, url), findFrameId(7) returns 7 and
            // findFrameId(8) returns 0. A stored id of 0 cannot be told apart from a miss.
            storedId = cursor.getInt(1);
        }

        cursor.close();
        db.close();
        return storedId;
    }

    public ArrayList<String> getFrameUrls() {
        ArrayList<String> urls = new ArrayList<String>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM frame_table";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Column 2 is frame_url.
                urls.add(cursor.getString(2));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return urls;
    }

    public void saveFrame(int frameId, String url) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("frame_id", frameId);
        contentValues.put("frame_url", url);
        // Duplicates are not checked, so saving the same frame id twice adds two rows and
        // getFrameUrls returns that URL twice.
        sqLiteDatabase.insert("frame_table", null, contentValues);
        sqLiteDatabase.close();
    }

    public int findStickerId(int stickerId) {

        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM sticker_table WHERE sticker_id=" + stickerId;
        int storedId = 0;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            // Column 1 is sticker_id; as with frames, this returns the requested id when a row
            // exists and 0 otherwise.
            storedId = cursor.getInt(1);
        }

        cursor.close();
        db.close();
        return storedId;

    }

    public ArrayList<String> getStickerUrls() {
        ArrayList<String> urls = new ArrayList<String>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM sticker_table";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Column 2 is sticker_url.
                urls.add(cursor.getString(2));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return urls;
    }

    public void saveSticker(int stickerId, String url) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("sticker_id", stickerId);
        contentValues.put("sticker_url", url);
        sqLiteDatabase.insert("sticker_table", null, contentValues);
        sqLiteDatabase.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("create table frame_table (id integer primary key Autoincrement,frame_id integer, frame_url text)");
        db.execSQL("create table sticker_table (id integer primary key Autoincrement,sticker_id integer, sticker_url text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables, discarding saved rows, and recreates them empty.
        db.execSQL("DROP TABLE IF EXISTS frame_table");
        db.execSQL("DROP TABLE IF EXISTS sticker_table");
        onCreate(db);
    }
}
