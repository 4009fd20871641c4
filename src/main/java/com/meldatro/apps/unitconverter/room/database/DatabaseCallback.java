/*
 * Room callback tied to a context. When the database file is first created, it forwards to super
 * and then asks DatabaseManager to schedule seeding of default rows. On destructive migration it
 * only forwards to super.
 */
package com.meldatro.apps.unitconverter.room.database;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

public final class DatabaseCallback extends RoomDatabase.Callback {

    private final Context context;

    public DatabaseCallback(Context context) {
        this.context = context;

    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        super.onCreate(db);

        DatabaseManager.companion.scheduleSeed(context);
    }

    @Override
    public void onDestructiveMigration(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        super.onDestructiveMigration(db);
    }


}
