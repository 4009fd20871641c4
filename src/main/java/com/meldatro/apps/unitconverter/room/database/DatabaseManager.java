/*
 * Holds the app's single Room database and its DAO accessors. getDatabase builds the database on
 * first use and keeps it in the shared static instance. When the file is new,
 * DatabaseCallback.onCreate calls scheduleSeed, which posts populateInitialData to the main
 * thread. That method inserts the default rows one at a time through insertItem, and each insert
 * fetches the database again through getDatabase. getInstance() and setInstance read and write the
 * same field directly, without building anything.
 */
package com.meldatro.apps.unitconverter.room.database;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import dao.ItemsInfoDao;
import dao.UnitDao;
import com.meldatro.apps.unitconverter.room.entity.ItemsInfo;
import locale.LocaleUtils;

import timber.log.Timber;

public abstract class DatabaseManager extends RoomDatabase {

    /**
     * volatile, so a thread reading outside the lock sees the instance only once it is fully set.
     */
    public static volatile DatabaseManager instance;
    public abstract ItemsInfoDao getItemsInfoDao();
    public abstract UnitDao getUnitDao();

    /**
     * Returns the current instance without building it. The result is null until getDatabase has
     * run with a non-null context or setInstance has been called.
     */
    public static final DatabaseManager getInstance() {
        return instance;
    }

    /**
     * Builds the database on first use through the companion; later calls return the same
     * instance.
     */
    public static DatabaseManager getInstance(Context context) {
        return companion.getDatabase(context);
    }

    /**
     * Replaces the shared instance. getDatabase returns whatever is set here and builds a new
     * database only while the field is null.
     */
    public static final void setInstance(DatabaseManager instance) {
        DatabaseManager.instance = instance;
    }

    public static final Companion companion = new Companion(null);

    public static final class Companion {

        /**
         * Marker constructor that delegates to the no-argument one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        public final void scheduleSeed(Context context){
            Intrinsics.checkNotNullParameter(context, "context");
            // Even with a 0 delay the runnable is queued, so seeding runs after the current
            // main-thread message and outside the create callback. The inserts then run on the
            // main thread, which allowMainThreadQueries permits.
            new Handler(Looper.getMainLooper()).postDelayed(() -> populateInitialData(context), 0);
        }

        // Seeds the default items of every unit type
        private static void populateInitialData(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            Companion companion = DatabaseManager.companion;

            // Rows are inserted in call order, so their ids grow in that order. Unit type 0 gets
            // unit 1 at values 10 through 100 in steps of 10, ten rows in all.
            companion.insertItem(context, 0, 1, (double) 10);
            companion.insertItem(context, 0, 1, (double) 20);
            companion.insertItem(context, 0, 1, (double) 30);
            companion.insertItem(context, 0, 1, (double) 40);
            companion.insertItem(context, 0, 1, (double) 50);
            companion.insertItem(context, 0, 1, (double) 60);
            companion.insertItem(context, 0, 1, (double) 70);
            companion.insertItem(context, 0, 1, (double) 80);
            companion.insertItem(context, 0, 1, (double) 90);
            companion.insertItem(context, 0, 1, (double) 100);

            // Unit type 1 always gets four rows with unit 0. When the language is "ko", four more
            // rows with unit 8 follow, so the seed totals 74 rows, or 78.
            companion.insertItem(context, 1, 0, (double) 59);
            companion.insertItem(context, 1, 0, (double) 82);
            companion.insertItem(context, 1, 0, (double) 109);
            companion.insertItem(context, 1, 0, (double) 145);
            if (LocaleUtils.Companion.getLanguage().equals("ko")) {
                companion.insertItem(context, 1, 8, (double) 23);
                companion.insertItem(context, 1, 8, (double) 32);
                companion.insertItem(context, 1, 8, (double) 44);
                companion.insertItem(context, 1, 8, (double) 57);
            }


            // Unit type 2 uses unit 2 and unit type 3 uses unit 3; every later type uses unit 0.
            companion.insertItem(context, 2, 2, (double) 10);
            companion.insertItem(context, 2, 2, (double) 20);
            companion.insertItem(context, 2, 2, (double) 30);
            companion.insertItem(context, 2, 2, (double) 40);
            companion.insertItem(context, 2, 2, (double) 50);
            companion.insertItem(context, 2, 2, (double) 60);
            companion.insertItem(context, 2, 2, (double) 70);
            companion.insertItem(context, 2, 2, (double) 80);
            companion.insertItem(context, 2, 2, (double) 90);
            companion.insertItem(context, 2, 2, (double) 100);

            companion.insertItem(context, 3, 3, (double) 1);
            companion.insertItem(context, 3, 3, (double) 2);
            companion.insertItem(context, 3, 3, (double) 3);
            companion.insertItem(context, 3, 3, (double) 4);
            companion.insertItem(context, 3, 3, (double) 5);
            companion.insertItem(context, 3, 3, (double) 6);
            companion.insertItem(context, 3, 3, (double) 7);
            companion.insertItem(context, 3, 3, (double) 8);
            companion.insertItem(context, 3, 3, (double) 9);
            companion.insertItem(context, 3, 3, (double) 10);

            // Unit type 4 steps by 1 up to 5 and then by 5 up to 30. Types 5, 6 and 7 each get the
            // values 1 through 10.
            companion.insertItem(context, 4, 0, (double) 1);
            companion.insertItem(context, 4, 0, (double) 2);
            companion.insertItem(context, 4, 0, (double) 3);
            companion.insertItem(context, 4, 0, (double) 4);
            companion.insertItem(context, 4, 0, (double) 5);
            companion.insertItem(context, 4, 0, (double) 10);
            companion.insertItem(context, 4, 0, (double) 15);
            companion.insertItem(context, 4, 0, (double) 20);
            companion.insertItem(context, 4, 0, (double) 25);
            companion.insertItem(context, 4, 0, (double) 30);

            companion.insertItem(context, 5, 0, (double) 1);
            companion.insertItem(context, 5, 0, (double) 2);
            companion.insertItem(context, 5, 0, (double) 3);
            companion.insertItem(context, 5, 0, (double) 4);
            companion.insertItem(context, 5, 0, (double) 5);
            companion.insertItem(context, 5, 0, (double) 6);
            companion.insertItem(context, 5, 0, (double) 7);
            companion.insertItem(context, 5, 0, (double) 8);
            companion.insertItem(context, 5, 0, (double) 9);
            companion.insertItem(context, 5, 0, (double) 10);

            companion.insertItem(context, 6, 0, (double) 1);
            companion.insertItem(context, 6, 0, (double) 2);
            companion.insertItem(context, 6, 0, (double) 3);
            companion.insertItem(context, 6, 0, (double) 4);
            companion.insertItem(context, 6, 0, (double) 5);
            companion.insertItem(context, 6, 0, (double) 6);
            companion.insertItem(context, 6, 0, (double) 7);
            companion.insertItem(context, 6, 0, (double) 8);
            companion.insertItem(context, 6, 0, (double) 9);
            companion.insertItem(context, 6, 0, (double) 10);

            companion.insertItem(context, 7, 0, (double) 1);
            companion.insertItem(context, 7, 0, (double) 2);
            companion.insertItem(context, 7, 0, (double) 3);
            companion.insertItem(context, 7, 0, (double) 4);
            companion.insertItem(context, 7, 0, (double) 5);
            companion.insertItem(context, 7, 0, (double) 6);
            companion.insertItem(context, 7, 0, (double) 7);
            companion.insertItem(context, 7, 0, (double) 8);
            companion.insertItem(context, 7, 0, (double) 9);
            companion.insertItem(context, 7, 0, (double) 10);
        }

        public final DatabaseManager getDatabase(final Context context) {
            // The unlocked check lets every call after the first skip synchronization.
            if (getInstance() == null) {
                synchronized (DatabaseManager.class) {
                    // Built on the application context, while the callback keeps the context
                    // passed in. Renaming "calculator.db" opens a different, empty file. Checked
                    // again under the lock, so two first callers build one database.
                    if (getInstance() == null) setInstance(context != null ?
                            Room.databaseBuilder(context.getApplicationContext(), DatabaseManager.class, "calculator.db")
                                    .fallbackToDestructiveMigration()
                                    .addCallback(new DatabaseCallback(context))
                                    .allowMainThreadQueries()
                                    .build() :
                            null);
                }
            }

            // Re-reads the shared instance, which is null when the context was null and nothing
            // has been built yet.
            return getInstance();
        }

        /**
         * Each call fetches the database again. The logged id stays null when no database or DAO
         * is available.
         */
        public final void insertItem(Context context, int unitType, int unit, double value) {
            Long id = null;

            // Builds the row in memory; only unitType, unit and value are set here.
            ItemsInfo item = new ItemsInfo();

            item.setUnitType(unitType);
            item.setUnit(unit);
            item.setValue(value);
            // Goes through getDatabase on every call, so an insert also builds the database if
            // none exists yet.
            DatabaseManager db = DatabaseManager.companion.getDatabase(context);

            // The DAO getter returns a cached DAO, so both calls yield the same object. The DAO's
            // insertItem returns the new row id.
            if (db != null && db.getItemsInfoDao() != null) id = db.getItemsInfoDao().insertItem(item);

            Timber.d("id : " + id);
        }
    }
}
