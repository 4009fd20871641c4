/*
 * Carries out the four ItemsInfoDao operations on table items_info through one RoomDatabase. The
 * constructor prepares three statements: an insert, an update by id, and a shared delete-all. Each
 * write then runs inside its own transaction. Insert and update both fill the eight columns
 * through bindItemsInfo, so its parameter order must match the column order in both SQL texts. The
 * read maps each cursor row back onto a new ItemsInfo.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meldatro.apps.unitconverter.room.entity.ItemsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemsInfoDao_Impl implements ItemsInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ItemsInfo> __insertionAdapterOfItemsInfo;

  private final EntityDeletionOrUpdateAdapter<ItemsInfo> __updateAdapterOfItemsInfo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ItemsInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfItemsInfo = new EntityInsertionAdapter<ItemsInfo>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) binds the default id 0 of an unsaved ItemsInfo as NULL, so the literal 0 is
        // never inserted as an id. OR ABORT makes a row that breaks a constraint fail with an
        // exception.
        return "INSERT OR ABORT INTO `items_info` (`_id`,`name`,`unitType`,`unit`,`value`,`favorite`,`sort`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, ItemsInfo entity) {
        bindItemsInfo(statement, entity);
      }
    };
    this.__updateAdapterOfItemsInfo = new EntityDeletionOrUpdateAdapter<ItemsInfo>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `items_info` SET `_id` = ?,`name` = ?,`unitType` = ?,`unit` = ?,`value` = ?,`favorite` = ?,`sort` = ?,`timestamp` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, ItemsInfo entity) {
        bindItemsInfo(statement, entity);
        // Parameter nine is the WHERE `_id` = ?, so the row is found by the item's current id,
        // which the SET clause also writes back.
        statement.bindLong(9, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM items_info";
      }
    };
  }

  /**
   * Binds parameters 1 to 8 in the column order shared by the INSERT and UPDATE texts: _id, name,
   * unitType, unit, value, favorite, sort, timestamp.
   */
  private static void bindItemsInfo(SupportSQLiteStatement statement, ItemsInfo entity) {
    statement.bindLong(1, entity.getId());
    statement.bindString(2, entity.getName());
    statement.bindLong(3, entity.getUnitType());
    statement.bindLong(4, entity.getUnit());
    statement.bindDouble(5, entity.getValue());
    statement.bindLong(6, entity.getFavorite());
    statement.bindLong(7, entity.getSort());
    statement.bindLong(8, entity.getTimestamp());
  }

  @Override
  public long insertItem(final ItemsInfo item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the new row's id. The work is kept only if
      // setTransactionSuccessful runs before endTransaction, so an exception here rolls the insert
      // back.
      final long _result = __insertionAdapterOfItemsInfo.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateItems(final List<ItemsInfo> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per item inside this one transaction, so either every
      // row changes or none does. An item whose id matches no row changes nothing, and an empty
      // list commits an empty transaction.
      __updateAdapterOfItemsInfo.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The compiled delete statement is shared. release in the outer finally hands it back even
    // when the delete throws, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ItemsInfo> getItemsByUnitType(final int unitType) {
    // Highest sort first, then lowest id among equal sorts. For example, rows (sort 2, id 7),
    // (sort 5, id 3) and (sort 5, id 9) come back as ids 3, 9, 7.
    final String _sql = "SELECT * FROM items_info WHERE unitType = ? ORDER BY sort DESC, _id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, unitType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A column missing from the
      // result throws instead of reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUnitType = CursorUtil.getColumnIndexOrThrow(_cursor, "unitType");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      // getCount only presizes the list. A unit type with no rows yields an empty list, not null.
      final List<ItemsInfo> _result = new ArrayList<ItemsInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ItemsInfo _item = new ItemsInfo();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setUnitType(_cursor.getInt(_cursorIndexOfUnitType));
        _item.setUnit(_cursor.getInt(_cursorIndexOfUnit));
        _item.setValue(_cursor.getDouble(_cursorIndexOfValue));
        _item.setFavorite(_cursor.getInt(_cursorIndexOfFavorite));
        _item.setSort(_cursor.getInt(_cursorIndexOfSort));
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This DAO uses no type converters, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
