/*
 * Keeps a local SQLite store of two category lists and a list of saved items, and hands rows back
 * as lists of HashMaps whose keys match the ones the rest of the app passes around. Category
 * refreshes depend on call order: markXCatsOld flags every existing row with isOld = 1,
 * addXCategory then inserts fresh rows whose isOld defaults to 0, and deleteOldXCats drops only
 * the flagged rows. Saved items go in through addCollection using the same map keys that
 * getCollections returns, so a map read back can be stored again unchanged.
 */
package com.ixsalor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHelper extends SQLiteOpenHelper
{
    public DatabaseHelper(Context context)
    {
        // Opens the database named "xiqu" at schema version 1; raising the version runs onUpgrade,
        // which wipes all three tables.
        super(context, "xiqu", null, 1);
    }

    /**
     * Returns only rows with tag = 1, each as a map of "id" (the fid column as an Integer) and
     * "typename"; an empty table gives an empty list.
     */
    public ArrayList getChangduanCategories()
    {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList list = new ArrayList();
        Cursor cursor = db.query("ChangduanCats", new String[] { "fid", "name" }, "tag = ?", new String[] { "1" }, null, null, "id asc");
        int count = cursor.getCount();
        // The loop counts down from getCount instead of testing the result of each cursor move, so
        // it visits each row exactly once and runs zero times on an empty result.
        for(cursor.moveToFirst(); count > 0; cursor.moveToNext())
        {
            String id = cursor.getString(0);
            // Rows whose fid is NULL are skipped, so the list can be shorter than the row count.
            if(id != null)
            {
                HashMap map = new HashMap();
                map.put("id", Integer.valueOf(cursor.getInt(0)));
                map.put("typename", cursor.getString(1));
                list.add(map);
            }
            count--;
        }

        cursor.close();
        return list;
    }

    /**
     * Uses the same query and row-to-map rules as getChangduanCategories, but against NewsCats.
     */
    public ArrayList getNewsCategories()
    {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList list = new ArrayList();
        Cursor cursor = db.query("NewsCats", new String[] { "fid", "name" }, "tag = ?", new String[] { "1" }, null, null, "id asc");
        int count = cursor.getCount();
        for(cursor.moveToFirst(); count > 0; cursor.moveToNext())
        {
            String id = cursor.getString(0);
            if(id != null)
            {
                HashMap map = new HashMap();
                map.put("id", Integer.valueOf(cursor.getInt(0)));
                map.put("typename", cursor.getString(1));
                list.add(map);
            }
            count--;
        }

        cursor.close();
        return list;
    }

    /**
     * isActive is stored in the tag column, so getNewsCategories later returns only rows added
     * with isActive 1; returns the new row id, or -1 if the insert fails.
     */
    public long addNewsCategory(int id, String name, int isActive)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("fid", Integer.valueOf(id));
        values.put("name", name);
        values.put("tag", Integer.valueOf(isActive));
        return db.insert("NewsCats", null, values);
    }

    /**
     * Copies nine map entries into Collection columns under different names, for example "playId"
     * to collid and "html" to htmlstr. Each value must be a String or the cast throws
     * ClassCastException. A missing key stores NULL instead of the column default, and
     * getCollections skips any row whose imageurl is NULL.
     */
    public long addCollection(HashMap news)
    {
        SQLiteDatabase db;
        ContentValues values;
        String playId;
        String title;
        String litpic;
        String dateline;
        String content;
        String attach;
        String author;
        String nid;
        String typeid;
        db = getWritableDatabase();
        values = new ContentValues();
        playId = (String)news.get("playId");
        title = (String)news.get("title");
        litpic = (String)news.get("litpic");
        dateline = (String)news.get("senddate");
        content = (String)news.get("html");
        attach = (String)news.get("myradio");
        author = (String)news.get("writer");
        nid = (String)news.get("nid");
        typeid = (String)news.get("typeid");
        values.put("collid", playId);
        values.put("title", title);
        values.put("imageurl", litpic);
        values.put("dateline", dateline);
        values.put("htmlstr", content);
        values.put("attachmentaudio", attach);
        values.put("author", author);
        values.put("nid", nid);
        values.put("typeid", typeid);
        return db.insert("Collection", null, values);
    }

    /**
     * Returns every saved row in insertion order, renaming columns back to the keys addCollection
     * reads, plus an "id" entry derived from collid.
     */
    public ArrayList getCollections()
    {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList list = new ArrayList();
        Cursor cursor = db.query("Collection", new String[] {
            "imageurl", "dateline", "htmlstr", "attachmentaudio", "author", "title", "nid", "typeid", "collid"
        }, null, null, null, null, "id asc");
        int count = cursor.getCount();
        for(cursor.moveToFirst(); count > 0; cursor.moveToNext())
        {
            String url = cursor.getString(0);
            if(url != null)
            {
                HashMap map = new HashMap();
                map.put("litpic", cursor.getString(0));
                map.put("senddate", cursor.getString(1));
                map.put("html", cursor.getString(2));
                map.put("myradio", cursor.getString(3));
                map.put("writer", cursor.getString(4));
                map.put("title", cursor.getString(5));
                map.put("nid", cursor.getString(6));
                map.put("typeid", cursor.getString(7));
                map.put("playId", cursor.getString(8));

                // collid must be non-null and at least four characters long; the first four
                // characters are dropped, so "abcd57" gives id "57", the same way
                // MusicService.playItem derives an item id from a play id.
                String id = cursor.getString(8);
                int idlen = id.length();
                id = id.substring(4, idlen);

                map.put("id", id);
                list.add(map);
            }
            count--;
        }

        cursor.close();
        return list;
    }

    /**
     * Deletes by collid, which holds the "playId" value given to addCollection; returns the number
     * of rows removed.
     */
    public long removeCollection(String playId)
    {
        return getWritableDatabase().delete("Collection", "collid = ?  ", new String[] { playId });
    }

    public long addChangduanCategory(int id, String name, int isActive)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("fid", Integer.valueOf(id));
        values.put("name", name);
        values.put("tag", Integer.valueOf(isActive));
        return db.insert("ChangduanCats", null, values);
    }

    /**
     * Removes only rows flagged by markNewsCatsOld; rows inserted after the mark keep isOld 0 and
     * survive.
     */
    public long deleteOldNewsCats()
    {
        return getWritableDatabase().delete("NewsCats", "isOld = ?", new String[] { "1" });
    }

    public long markChangduanCatsOld()
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isOld", Integer.valueOf(1));
        // A null where clause updates every row in the table; returns the number of rows changed.
        return db.update("ChangduanCats", values, null, null);
    }

    public long deleteOldChangduanCats()
    {
        return getWritableDatabase().delete("ChangduanCats", "isOld = ?", new String[] { "1" });
    }

    public long markNewsCatsOld()
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isOld", Integer.valueOf(1));
        return db.update("NewsCats", values, null, null);
    }

    /**
     * The schema defaults (tag 0, isOld 0, empty texts) apply only to columns that an insert
     * leaves out.
     */
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("create table if not exists ChangduanCats(id integer primary key autoincrement,fid integer,name text default '',tag integer default 0,isOld integer default 0)");
        db.execSQL("create table if not exists NewsCats(id integer primary key autoincrement,fid integer,name text default '',tag integer default 0,isOld integer default 0)");
        db.execSQL("create table if not exists Collection(id integer primary key autoincrement,collid text default '',title text default '',imageurl text default '',views text default '',comments text default '',dateline text default '', htmlstr text default '',attachmentaudio text default '',author text default '',nid text default '',typeid text default '')");
    }

    /**
     * Ignores both version numbers and rebuilds from scratch, so any upgrade discards all saved
     * collections and categories.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS NewsCats");
        db.execSQL("DROP TABLE IF EXISTS Collection");
        db.execSQL("DROP TABLE IF EXISTS ChangduanCats");
        onCreate(db);
    }
}
