package com.meldatro.apps.unitconverter.room.database;

import J0.q_2;
import J0.s_2;

import N0.g_2;
import N0.h_2;

import androidx.room.InvalidationTracker;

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

/**
 * Room implementation of DatabaseManager with a single table, items_info, and DAOs created on
 * first use.
 */
public final class DatabaseManager_Impl extends DatabaseManager {
   public volatile ItemsInfoDao itemsInfoDao;
   public volatile UnitDao unitDao;

   @Override
   public h_2 h(J0.f_2 config) {
      s_2 openHelper = new s_2(config, new s_2.b_2(1) {
         @Override
         public void a(g_2 db) {
            // Column names and types here must agree with the expected columns in g(), or
            // validation fails. A row inserted without timestamp gets SQLite's CURRENT_TIMESTAMP,
            // a text date that INTEGER affinity keeps as text.
            db.s("CREATE TABLE IF NOT EXISTS `items_info` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `unitType` INTEGER NOT NULL, `unit` INTEGER NOT NULL, `value` REAL NOT NULL, `favorite` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP)");
            db.s("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // This hash must equal the first hash passed to the open helper below. A schema change
            // needs both updated together.
            db.s("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '24cef180afa3a879e4b4b2dff984b870')");
         }

         @Override
         public void b(g_2 db) {
            // Drops the table and all its rows before the drop callbacks run.
            db.s("DROP TABLE IF EXISTS `items_info`");
            List callbacks = DatabaseManager_Impl.getDropCallbacks(DatabaseManager_Impl.this);
            if (callbacks != null) {
               Iterator iterator = callbacks.iterator();

               while(iterator.hasNext()) {
                  q_2.b_2 callback = (q_2.b_2)iterator.next();
                  callback.b(db);
               }
            }

         }

         @Override
         public void c(g_2 db) {
            List callbacks = DatabaseManager_Impl.getCreateCallbacks(DatabaseManager_Impl.this);
            if (callbacks != null) {
               Iterator iterator = callbacks.iterator();

               while(iterator.hasNext()) {
                  q_2.b_2 callback = (q_2.b_2)iterator.next();
                  callback.a(db);
               }
            }

         }

         @Override
         public void d(g_2 db) {
            // The handle and setup come first so open callbacks see a ready database.
            DatabaseManager_Impl.setDatabaseHandle(DatabaseManager_Impl.this, db);
            DatabaseManager_Impl.setupDatabase(DatabaseManager_Impl.this, db);
            List callbacks = DatabaseManager_Impl.getOpenCallbacks(DatabaseManager_Impl.this);
            if (callbacks != null) {
               Iterator iterator = callbacks.iterator();

               while(iterator.hasNext()) {
                  q_2.b_2 callback = (q_2.b_2)iterator.next();
                  callback.c(db);
               }
            }

         }

         @Override
         public void e(g_2 db) {
         }

         @Override
         public void f(g_2 db) {
            L0.b_2.a(db);
         }

         @Override
         public s_2.c_2 g(g_2 db) {
            // Expected shape of items_info: eight columns, all NOT NULL, with _id as the only
            // primary key column.
            HashMap _columnsItemsInfo = new HashMap(8);
            _columnsItemsInfo.put("_id", new L0.e_2.a_2("_id", "INTEGER", true, 1, (String)null, 1));
            _columnsItemsInfo.put("name", new L0.e_2.a_2("name", "TEXT", true, 0, (String)null, 1));
            _columnsItemsInfo.put("unitType", new L0.e_2.a_2("unitType", "INTEGER", true, 0, (String)null, 1));
            _columnsItemsInfo.put("unit", new L0.e_2.a_2("unit", "INTEGER", true, 0, (String)null, 1));
            _columnsItemsInfo.put("value", new L0.e_2.a_2("value", "REAL", true, 0, (String)null, 1));
            _columnsItemsInfo.put("favorite", new L0.e_2.a_2("favorite", "INTEGER", true, 0, (String)null, 1));
            _columnsItemsInfo.put("sort", new L0.e_2.a_2("sort", "INTEGER", true, 0, (String)null, 1));
            _columnsItemsInfo.put("timestamp", new L0.e_2.a_2("timestamp", "INTEGER", true, 0, "CURRENT_TIMESTAMP", 1));
            HashSet _foreignKeysItemsInfo = new HashSet(0);
            HashSet _indicesItemsInfo = new HashSet(0);
            L0.e_2 _infoItemsInfo = new L0.e_2("items_info", _columnsItemsInfo, _foreignKeysItemsInfo, _indicesItemsInfo);
            L0.e_2 _existingItemsInfo = L0.e_2.a(db, "items_info");
            // On a mismatch the result is false, and the message holds both the expected and the
            // found table info.
            if (!_infoItemsInfo.equals(_existingItemsInfo)) {
               return new s_2.c_2(false, "items_info(com.meldatro.apps.unitconverter.room.entity.ItemsInfo).\n Expected:\n" + _infoItemsInfo + "\n Found:\n" + _existingItemsInfo);
            } else {
               return new s_2.c_2(true, (String)null);
            }
         }
      }, "24cef180afa3a879e4b4b2dff984b870", "66481925e4df02c6aa3d6100e5edfe86");
      h_2.b_2 configuration = h_2.b_2.a(config.a).c(config.b).b(openHelper).a();
      return config.c.a(configuration);
   }

   @Override
   public InvalidationTracker g() {
      HashMap shadowTablesMap = new HashMap(0);
      HashMap viewTables = new HashMap(0);
      // Only items_info is tracked, so invalidation observers hear of no other table.
      return new InvalidationTracker(this, shadowTablesMap, viewTables, "items_info");
   }

   @Override
   public Map p() {
      HashMap _typeConvertersMap = new HashMap();
      _typeConvertersMap.put(ItemsInfoDao.class, ItemsInfoDao_Impl.getRequiredConverters());
      _typeConvertersMap.put(UnitDao.class, UnitDao_Impl.getRequiredConverters());
      return _typeConvertersMap;
   }

   @Override
   public Set o() {
      // No auto-migration specs are declared here, and j() below returns no auto-migrations
      // either.
      Set _autoMigrationSpecsSet = new HashSet();
      return _autoMigrationSpecsSet;
   }

   @Override
   public List j(Map autoMigrationSpecs) {
      List _autoMigrations = new ArrayList();
      return _autoMigrations;
   }

   @Override
   public ItemsInfoDao getItemsInfoDao() {
      // The first read runs without the lock. volatile ensures it sees a fully built DAO, and the
      // second check under the lock stops two from being made.
      if (this.itemsInfoDao != null) {
         return this.itemsInfoDao;
      } else {
         synchronized(this) {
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

   public static void setupDatabase(DatabaseManager_Impl database, g_2 db) {
      database.u(db);
   }

   public static g_2 setDatabaseHandle(DatabaseManager_Impl database, g_2 db) {
      return database.a = db;
   }

   /**
    * All three accessors return the same list h, so each registered callback receives create, open
    * and drop events alike.
    */
   public static List getOpenCallbacks(DatabaseManager_Impl database) {
      return database.h;
   }

   public static List getCreateCallbacks(DatabaseManager_Impl database) {
      return database.h;
   }

   public static List getDropCallbacks(DatabaseManager_Impl database) {
      return database.h;
   }
}
