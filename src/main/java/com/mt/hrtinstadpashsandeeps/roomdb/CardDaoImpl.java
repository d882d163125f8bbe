/*
 * Implements CardDao with fixed SQL over the CardCategoryItems and CardItems tables of the
 * database passed in. Inserts go through two insertion adapters whose bind methods copy each
 * entity's getters into statement parameters, and the two updates reuse shared prepared
 * statements. Reads build a RoomSQLiteQuery, walk the cursor and copy each column into a new
 * entity through its setters. Each write runs in its own transaction on the same database, and
 * each read releases its cursor and statement in a finally block.
 */
package com.mt.hrtinstadpashsandeeps.roomdb;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CardDaoImpl implements CardDao {
  // Database that owns every statement here; writes open transactions on it and reads run their
  // queries through it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CardCategoryItem> __insertionAdapterOfCardCategoryItem;

  private final EntityInsertionAdapter<CardItem> __insertionAdapterOfCardItem;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCategoryLastDate;

  private final SharedSQLiteStatement __preparedStmtOfUpdateItemLastDate;

  public CardDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCardCategoryItem = new EntityInsertionAdapter<CardCategoryItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new entity gets an AUTOINCREMENT key; a
        // non-zero id is inserted as given, and OR ABORT makes a clash with an existing id throw
        // instead of replacing the row.
        return "INSERT OR ABORT INTO `CardCategoryItems`(`id`,`cid`,`server_id`,`category_name`,`isDownloaded`,`lastDate`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CardCategoryItem value) {
        // Parameter indexes follow the column order in the query: 1 id, 2 cid, 3 server_id, 4
        // category_name, 5 isDownloaded, 6 lastDate.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCid());
        stmt.bindLong(3, value.getServerId());
        // A null string is bound with bindNull so the column stores SQL NULL.
        if (value.getCategoryName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategoryName());
        }
        stmt.bindLong(5, value.isDownloaded());
        if (value.getLastDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastDate());
        }
      }
    };
    this.__insertionAdapterOfCardItem = new EntityInsertionAdapter<CardItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `CardItems`(`id`,`server_id`,`image_url`,`video_url`,`cid`,`isDownloaded`,`lastDate`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CardItem value) {
        // Same mapping for the seven CardItems columns; server_id and cid are bound as strings
        // because CardItem keeps them as String.
        stmt.bindLong(1, value.getId());
        if (value.getServerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerId());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        if (value.getVideoUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVideoUrl());
        }
        if (value.getCid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCid());
        }
        stmt.bindLong(6, value.isDownloaded());
        if (value.getLastDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLastDate());
        }
      }
    };
    // A SharedSQLiteStatement compiles its query once and hands the same statement out on acquire
    // while it is free, so each acquire needs a matching release.
    this.__preparedStmtOfUpdateCategoryLastDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every category row gets the same lastDate.
        final String _query = "UPDATE CardCategoryItems SET lastDate=(?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateItemLastDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CardItems SET lastDate=(?) WHERE cid=(?)";
        return _query;
      }
    };
  }

  @Override
  public int updateCategoryLastDate(String lastDate) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is returned even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCategoryLastDate.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastDate == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastDate);
      }
      // The number of rows changed, which here is the count of all categories, or 0 on an empty
      // table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCategoryLastDate.release(_stmt);
    }
  }

  @Override
  public int updateItemLastDate(String lastDate, int cid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateItemLastDate.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastDate == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, lastDate);
      }
      // Parameter 2 is the WHERE value, so only item rows of that category get the new date.
      _argIndex = 2;
      _stmt.bindLong(_argIndex, cid);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateItemLastDate.release(_stmt);
    }
  }

  @Override
  public List<CardCategoryItem> getAllCategories() {
    final String _sql = "SELECT * FROM CardCategoryItems ORDER BY server_id DESC";
    // The query takes no arguments; the pooled statement is released in finally together with the
    // cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once before the loop; getColumnIndexOrThrow throws if the
      // table lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCid = _cursor.getColumnIndexOrThrow("cid");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("server_id");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("isDownloaded");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("lastDate");
      // getCount sizes the list up front; an empty table gives an empty list, never null.
      final List<CardCategoryItem> _result = new ArrayList<CardCategoryItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CardCategoryItem _item;
        _item = new CardCategoryItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpCid;
        _tmpCid = _cursor.getInt(_cursorIndexOfCid);
        _item.setCid(_tmpCid);
        final int _tmpServerId;
        _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
        _item.setServerId(_tmpServerId);
        final String _tmpCategoryName;
        // getString returns null for a NULL column, so categoryName and lastDate can come back
        // null.
        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _item.setCategoryName(_tmpCategoryName);
        final int _tmpIsDownloaded;
        _tmpIsDownloaded = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _item.setDownloaded(_tmpIsDownloaded);
        final String _tmpLastDate;
        _tmpLastDate = _cursor.getString(_cursorIndexOfLastDate);
        _item.setLastDate(_tmpLastDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CardItem> getItemsByCategory(int cid) {
    // server_id is TEXT in CardItems, so this order compares text, e.g. "9" sorts before "10" when
    // descending, unlike the numeric order used for categories.
    final String _sql = "SELECT * FROM CardItems WHERE cid=(?) ORDER BY server_id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("server_id");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("image_url");
      final int _cursorIndexOfVideoUrl = _cursor.getColumnIndexOrThrow("video_url");
      final int _cursorIndexOfCid = _cursor.getColumnIndexOrThrow("cid");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("isDownloaded");
      final int _cursorIndexOfLastDate = _cursor.getColumnIndexOrThrow("lastDate");
      final List<CardItem> _result = new ArrayList<CardItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CardItem _item;
        _item = new CardItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpServerId;
        _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        _item.setServerId(_tmpServerId);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.setImageUrl(_tmpImageUrl);
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _item.setVideoUrl(_tmpVideoUrl);
        final String _tmpCid;
        _tmpCid = _cursor.getString(_cursorIndexOfCid);
        _item.setCid(_tmpCid);
        final int _tmpIsDownloaded;
        _tmpIsDownloaded = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _item.setDownloaded(_tmpIsDownloaded);
        final String _tmpLastDate;
        _tmpLastDate = _cursor.getString(_cursorIndexOfLastDate);
        _item.setLastDate(_tmpLastDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertCategory(CardCategoryItem cardCategoryItem) {
    // The insert runs in its own transaction; an abort on a duplicate id throws before
    // setTransactionSuccessful, so endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCardCategoryItem.insert(cardCategoryItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertItem(CardItem cardItem) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCardItem.insert(cardItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int countItems(int cid) {
    // COUNT(id) counts rows with a non-null id, which is every row because id is the primary key.
    final String _sql = "SELECT COUNT(id) FROM CardItems WHERE cid=(?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // A COUNT query yields one row; the else branch returns 0 if the cursor is empty anyway.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
