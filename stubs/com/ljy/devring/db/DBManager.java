package com.ljy.devring.db;

import android.content.Context;

/**
 * Small working replacement for DevRing's DB manager base type: DevRing.create() opens the
 * configured manager's database through init.
 */
public abstract class DBManager {
    public abstract void init(Context context);
}
