package com.dh.platform.channel.esoul.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dh.platform.channel.esoul.entities.DHSigninInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录历史: 一张表记录登录过的账号
 */
public class DHSigninDBHelper {
    private static final String DB_NAME = "dh_esoul_signin.db";
    private static final String TABLE = "signin_info";
    private static DHSigninDBHelper mDBHelper = new DHSigninDBHelper();

    private DHSigninDBHelper() {
    }

    public static DHSigninDBHelper getIntance(Context context) {
        return mDBHelper;
    }

    private SQLiteDatabase open(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (uid TEXT PRIMARY KEY, uname TEXT, token TEXT, region TEXT)");
        return db;
    }

    /**
     * 保存登录成功的账号, 已有的账号替换后成为最新一条
     */
    public void saveSigninInfo(Context context, DHSigninInfo info) {
        ContentValues values = new ContentValues();
        values.put("uid", info.getUid());
        values.put("uname", info.getUname());
        values.put("token", info.getToken());
        values.put("region", info.getRegion());
        SQLiteDatabase db = open(context);
        db.replace(TABLE, null, values);
        db.close();
    }

    /**
     * 登录过的账号, 最新的在前
     */
    public List<DHSigninInfo> loadSigninInfos(Context context) {
        List<DHSigninInfo> infos = new ArrayList<DHSigninInfo>();
        SQLiteDatabase db = open(context);
        Cursor cursor = db.query(TABLE, new String[]{"uid", "uname", "token", "region"}, null, null, null, null, "rowid DESC");
        while (cursor.moveToNext()) {
            infos.add(new DHSigninInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        db.close();
        return infos;
    }

    public void deleteSigninInfo(Context context, String uid) {
        SQLiteDatabase db = open(context);
        db.delete(TABLE, "uid=?", new String[]{uid});
        db.close();
    }
}
