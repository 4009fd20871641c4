/*
 * Implements DatabaseManager for Room with one table, items_info. createOpenHelper hands Room's
 * open helper a delegate that creates, drops and validates the schema. On create, open and
 * destructive migration, the delegate also walks mCallbacks, where callbacks added to the builder,
 * such as DatabaseCallback, are held. ItemsInfoDao and UnitDao are each created lazily, once per
 * database, under the database's own lock. The invalidation tracker watches items_info, and
 * clearAllTables deletes its rows and then compacts the file.
 */
package com.meldatro.apps.unitconverter.room.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.ItemsInfoDao;
import dao.ItemsInfoDao_Impl;
import dao.UnitDao;
import dao.UnitDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DatabaseManager_Impl extends DatabaseManager {
   /**
    * volatile, so the unlocked check in each getter sees a fully built DAO.
    */
   public volatile ItemsInfoDao itemsInfoDao;
   public volatile UnitDao unitDao;

   @Override
   public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
      // Schema version 1. The first hash after the delegate must equal the one that
      // createAllTables writes into room_master_table; Room compares the two when opening an
      // existing file.
      RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
         @Override
         public void createAllTables(SupportSQLiteDatabase db) {
            // Column names and types here must agree with the expected columns in onValidateSchema(), or
            // validation fails. A row inserted without timestamp gets SQLite's CURRENT_TIMESTAMP,
            // a text date that INTEGER affinity keeps as text.
            db.execSQL("CREATE TABLE IF NOT EXISTS `items_info` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `unitType` INTEGER NOT NULL, `unit` INTEGER NOT NULL, `value` REAL NOT NULL, `favorite` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP)");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // INSERT OR REPLACE keeps a single row, so recreating the tables overwrites the stored
            // hash.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '24cef180afa3a879e4b4b2dff984b870')");
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase db) {
            // After the drop, every registered callback receives onDestructiveMigration;
            // DatabaseCallback only forwards it to super.
            db.execSQL("DROP TABLE IF EXISTS `items_info`");
            List callbacks = DatabaseManager_Impl.getDropCallbacks(DatabaseManager_Impl.this);
            if (callbacks != null) {
               Iterator iterator = callbacks.iterator();

               while(iterator.hasNext()) {
                  RoomDatabase.Callback callback = (RoomDatabase.Callback)iterator.next();
                  callback.onDestructiveMigration(db);
               }
            }

         }

         @Override
         public void onCreate(SupportSQLiteDatabase db) {
            // Runs when a new file has just had its tables created; this is where DatabaseCallback
            // schedules seeding.
            List callbacks = DatabaseManager_Impl.getCreateCallbacks(DatabaseManager_Impl.this);
            if (callbacks != null) {
               Iterator iterator = callbacks.iterator();

               while(iterator.hasNext()) {
                  RoomDatabase.Callback callback = (RoomDatabase.Callback)iterator.next();
                  callback.onCreate(db);
               }
            }

         }

         @Override
         public void onOpen(SupportSQLiteDatabase db) {
            // The handle and the invalidation tracker are set before callbacks receive onOpen, so
            // a callback can already query through the database.
            DatabaseManager_Impl.setDatabaseHandle(DatabaseManager_Impl.this, db);
            DatabaseManager_Impl.setupDatabase(DatabaseManager_Impl.this, db);
            List callbacks = DatabaseManager_Impl.getOpenCallbacks(DatabaseManager_Impl.this);
            if (callbacks != null) {
               Iterator iterator = callbacks.iterator();

               while(iterator.hasNext()) {
                  RoomDatabase.Callback callback = (RoomDatabase.Callback)iterator.next();
                  callback.onOpen(db);
               }
            }

         }

         @Override
         public void onPostMigrate(SupportSQLiteDatabase db) {
         }

         @Override
         public void onPreMigrate(SupportSQLiteDatabase db) {
            DBUtil.dropFtsSyncTriggers(db);
         }

         @Override
         public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            // Each Column gives the name, the type, the not-null flag, the primary-key position
            // and the default value. The primary-key position is 1 only for _id and 0 elsewhere.
            // The timestamp default must read CURRENT_TIMESTAMP, exactly as in createAllTables.
            HashMap _columnsItemsInfo = new HashMap(8);
            _columnsItemsInfo.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
            _columnsItemsInfo.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
            _columnsItemsInfo.put("unitType", new TableInfo.Column("unitType", "INTEGER", true, 0, null, 1));
            _columnsItemsInfo.put("unit", new TableInfo.Column("unit", "INTEGER", true, 0, null, 1));
            _columnsItemsInfo.put("value", new TableInfo.Column("value", "REAL", true, 0, null, 1));
            _columnsItemsInfo.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, 1));
            _columnsItemsInfo.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, 1));
            _columnsItemsInfo.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, "CURRENT_TIMESTAMP", 1));
            HashSet _foreignKeysItemsInfo = new HashSet(0);
            HashSet _indicesItemsInfo = new HashSet(0);
            TableInfo _infoItemsInfo = new TableInfo("items_info", _columnsItemsInfo, _foreignKeysItemsInfo, _indicesItemsInfo);
            // Reads the live table's columns, foreign keys and indices. equals compares all three
            // against the expected ones, which here have no keys and no indices.
            TableInfo _existingItemsInfo = TableInfo.read(db, "items_info");
            if (!_infoItemsInfo.equals(_existingItemsInfo)) {
               // A false result carries both schemas in its message, and Room then refuses to open
               // the database.
               return new RoomOpenHelper.ValidationResult(false, "items_info(com.meldatro.apps.unitconverter.room.entity.ItemsInfo).\n Expected:\n" + _infoItemsInfo + "\n Found:\n" + _existingItemsInfo);
            } else {
               return new RoomOpenHelper.ValidationResult(true, null);
            }
         }
      }, "24cef180afa3a879e4b4b2dff984b870", "66481925e4df02c6aa3d6100e5edfe86");
      // The file name comes from the builder configuration. The open helper is installed as the
      // callback, so its delegate methods run on create, open and upgrade.
      SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openHelper).build();
      return config.sqliteOpenHelperFactory.create(configuration);
   }

   @Override
   public InvalidationTracker createInvalidationTracker() {
      HashMap shadowTablesMap = new HashMap(0);
      HashMap viewTables = new HashMap(0);
      // Only items_info is tracked, with no shadow tables or views, so observers are notified only
      // of changes to that table.
      return new InvalidationTracker(this, shadowTablesMap, viewTables, "items_info");
   }

   @Override
   public Map getRequiredTypeConverters() {
      HashMap _typeConvertersMap = new HashMap();
      // The map is keyed by DAO class, and each value lists the converters that DAO needs.
      _typeConvertersMap.put(ItemsInfoDao.class, ItemsInfoDao_Impl.getRequiredConverters());
      _typeConvertersMap.put(UnitDao.class, UnitDao_Impl.getRequiredConverters());
      return _typeConvertersMap;
   }

   @Override
   public Set getRequiredAutoMigrationSpecs() {
      // No auto-migration specs are declared here, and getAutoMigrations() below returns no auto-migrations
      // either.
      Set _autoMigrationSpecsSet = new HashSet();
      return _autoMigrationSpecsSet;
   }

   @Override
   public List getAutoMigrations(Map autoMigrationSpecs) {
      List _autoMigrations = new ArrayList();
      return _autoMigrations;
   }

   @Override
   public void clearAllTables() {
      // Room's main-thread check runs before the writable database is opened.
      super.assertNotMainThread();
      final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      try {
         // All rows are deleted in one transaction, which commits only if setTransactionSuccessful
         // was reached.
         super.beginTransaction();
         _db.execSQL("DELETE FROM `items_info`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         // After the transaction ends, a full WAL checkpoint writes pending pages into the main
         // file. VACUUM then runs only when no outer transaction is open, since SQLite rejects
         // VACUUM inside a transaction.
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }
      }
   }

   @Override
   public ItemsInfoDao getItemsInfoDao() {
      // Fast path without locking once the DAO exists.
      if (this.itemsInfoDao != null) {
         return this.itemsInfoDao;
      } else {
         synchronized(this) {
            // Checked again under the lock, so two first callers create one DAO; getUnitDao
            // follows the same pattern.
            if (this.itemsInfoDao == null) {
               this.itemsInfoDao = new ItemsInfoDao_Impl(this);
            }

            return this.itemsInfoDao;
         }
      }
   }

   @Override
   public UnitDao getUnitDao() {
      if (this.unitDao != null) {
         return this.unitDao;
      } else {
         synchronized(this) {
            if (this.unitDao == null) {
               this.unitDao = new UnitDao_Impl(this);
            }

            return this.unitDao;
         }
      }
   }

   public static void setupDatabase(DatabaseManager_Impl database, SupportSQLiteDatabase db) {
      // Lets the invalidation tracker set itself up on the newly opened handle.
      database.internalInitInvalidationTracker(db);
   }

   public static SupportSQLiteDatabase setDatabaseHandle(DatabaseManager_Impl database, SupportSQLiteDatabase db) {
      // Stores the handle in the inherited mDatabase field and returns it.
      return database.mDatabase = db;
   }

   /**
    * All three accessors return the same list mCallbacks, so each registered callback receives create, open
    * and drop events alike.
    */
   public static List getOpenCallbacks(DatabaseManager_Impl database) {
      return database.mCallbacks;
   }

   public static List getCreateCallbacks(DatabaseManager_Impl database) {
      return database.mCallbacks;
   }

   public static List getDropCallbacks(DatabaseManager_Impl database) {
      return database.mCallbacks;
   }
}
