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
        super(context, "xiqu", null, 1);
    }

    public ArrayList getChangduanCategories()
    {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList list = new ArrayList();
        Cursor cursor = db.query("ChangduanCats", new String[] { "fid", "name" }, "tag = ?", new String[] { "1" }, null, null, "id asc");
        int count = cursor.getCount();
        for(cursor.moveToFirst(); count > 0; cursor.moveToNext())
        {
            String id = cursor.getString(0);
            if(id != null)
            {
                HashMap hashmap = new HashMap();
                hashmap.put("id", Integer.valueOf(cursor.getInt(0)));
                hashmap.put("typename", cursor.getString(1));
                list.add(hashmap);
            }
            count--;
        }

        cursor.close();
        return list;
    }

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
                HashMap hashmap = new HashMap();
                hashmap.put("id", Integer.valueOf(cursor.getInt(0)));
                hashmap.put("typename", cursor.getString(1));
                list.add(hashmap);
            }
            count--;
        }

        cursor.close();
        return list;
    }

    public long addNewsCategory(int id, String name, int isActive)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("fid", Integer.valueOf(id));
        contentvalues.put("name", name);
        contentvalues.put("tag", Integer.valueOf(isActive));
        return db.insert("NewsCats", null, contentvalues);
    }

    public long addCollection(HashMap news)
    {
        SQLiteDatabase db;
        ContentValues contentvalues;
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
        contentvalues = new ContentValues();
        playId = (String)news.get("playId");
        title = (String)news.get("title");
        litpic = (String)news.get("litpic");
        dateline = (String)news.get("senddate");
        content = (String)news.get("html");
        attach = (String)news.get("myradio");
        author = (String)news.get("writer");
        nid = (String)news.get("nid");
        typeid = (String)news.get("typeid");
        contentvalues.put("collid", playId);
        contentvalues.put("title", title);
        contentvalues.put("imageurl", litpic);
        contentvalues.put("dateline", dateline);
        contentvalues.put("htmlstr", content);
        contentvalues.put("attachmentaudio", attach);
        contentvalues.put("author", author);
        contentvalues.put("nid", nid);
        contentvalues.put("typeid", typeid);
        return db.insert("Collection", null, contentvalues);
    }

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
                HashMap hashmap = new HashMap();
                hashmap.put("litpic", cursor.getString(0));
                hashmap.put("senddate", cursor.getString(1));
                hashmap.put("html", cursor.getString(2));
                hashmap.put("myradio", cursor.getString(3));
                hashmap.put("writer", cursor.getString(4));
                hashmap.put("title", cursor.getString(5));
                hashmap.put("nid", cursor.getString(6));
                hashmap.put("typeid", cursor.getString(7));
                hashmap.put("playId", cursor.getString(8));

                String id = cursor.getString(8);
                int idlen = id.length();
                id = id.substring(4, idlen);

                hashmap.put("id", id);
                list.add(hashmap);
            }
            count--;
        }

        cursor.close();
        return list;
    }

    public long removeCollection(String playId)
    {
        return getWritableDatabase().delete("Collection", "collid = ?  ", new String[] { playId });
    }

    public long addChangduanCategory(int id, String name, int isActive)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("fid", Integer.valueOf(id));
        contentvalues.put("name", name);
        contentvalues.put("tag", Integer.valueOf(isActive));
        return db.insert("ChangduanCats", null, contentvalues);
    }

    public long deleteOldNewsCats()
    {
        return getWritableDatabase().delete("NewsCats", "isOld = ?", new String[] { "1" });
    }

    public long markChangduanCatsOld()
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("isOld", Integer.valueOf(1));
        return db.update("ChangduanCats", contentvalues, null, null);
    }

    public long deleteOldChangduanCats()
    {
        return getWritableDatabase().delete("ChangduanCats", "isOld = ?", new String[] { "1" });
    }

    public long markNewsCatsOld()
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("isOld", Integer.valueOf(1));
        return db.update("NewsCats", contentvalues, null, null);
    }

    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("create table if not exists ChangduanCats(id integer primary key autoincrement,fid integer,name text default '',tag integer default 0,isOld integer default 0)");
        db.execSQL("create table if not exists NewsCats(id integer primary key autoincrement,fid integer,name text default '',tag integer default 0,isOld integer default 0)");
        db.execSQL("create table if not exists Collection(id integer primary key autoincrement,collid text default '',title text default '',imageurl text default '',views text default '',comments text default '',dateline text default '', htmlstr text default '',attachmentaudio text default '',author text default '',nid text default '',typeid text default '')");
    }

    public void onUpgrade(SQLiteDatabase db, int i, int j)
    {
        db.execSQL("DROP TABLE IF EXISTS NewsCats");
        db.execSQL("DROP TABLE IF EXISTS Collection");
        db.execSQL("DROP TABLE IF EXISTS ChangduanCats");
        onCreate(db);
    }
}
