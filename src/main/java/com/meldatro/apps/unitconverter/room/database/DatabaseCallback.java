package com.meldatro.apps.unitconverter.room.database;

import J0.q_2;

import N0.g_2;

import O5.l_2;

import android.content.Context;

/**
 * Seeds the default rows when the database is created.
 */
public final class DatabaseCallback extends q_2.b_2 {

    private final Context context;

    public DatabaseCallback(Context context) {
        this.context = context;

    }

    @Override
    public void a(g_2 db) {
        l_2.f(db, "db");

        super.a(db);

        // Seeding is posted rather than run here, so the inserts happen after this callback
        // returns.
        DatabaseManager.companion.scheduleSeed(context);
    }

    @Override
    public void b(g_2 db) {
        l_2.f(db, "db");

        super.b(db);
    }


}
