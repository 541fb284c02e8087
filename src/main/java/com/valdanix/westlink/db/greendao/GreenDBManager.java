package com.valdanix.westlink.db.greendao;

import android.content.Context;

import com.ljy.devring.db.DBManager;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * The app's DevRing DB manager: opens the app's greenDAO database when DevRing.create() runs and
 * holds it open for the life of the process.
 */
public class GreenDBManager extends DBManager {
    private static final String DB_NAME = "westlink.db";
    private static final int SCHEMA_VERSION = 1;

    private Database database;

    @Override
    public void init(Context context) {
        database = new DatabaseOpenHelper(context, DB_NAME, SCHEMA_VERSION) {
        }.getWritableDb();
    }
}
