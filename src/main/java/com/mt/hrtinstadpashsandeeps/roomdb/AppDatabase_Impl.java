/*
 * Builds the SQLite open helper for the card database, whose delegate creates, drops and checks
 * the CardCategoryItems and CardItems tables, and hands out one lazily made CardDaoImpl. Room
 * calls createOpenHelper, and the delegate runs createAllTables on a new file, validateMigration
 * after an upgrade and onOpen on each open. createAllTables, dropAllTables, validateMigration,
 * clearAllTables and the invalidation tracker all name the same two tables, so a table change must
 * be made in each of them.
 */
package com.mt.hrtinstadpashsandeeps.roomdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile CardDao _cardDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares version 2 and the first string with what the file holds; that string
    // must equal the identity_hash inserted below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is AUTOINCREMENT, so an insert that binds NULL for id gets a new key; cid is INTEGER
        // here but TEXT in CardItems.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CardCategoryItems` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cid` INTEGER NOT NULL, `server_id` INTEGER NOT NULL, `category_name` TEXT, `isDownloaded` INTEGER NOT NULL, `lastDate` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CardItems` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` TEXT, `image_url` TEXT, `video_url` TEXT, `cid` TEXT, `isDownloaded` INTEGER NOT NULL, `lastDate` TEXT)");
        // Row 42 of room_master_table holds the identity string that RoomOpenHelper reads on open
        // to tell whether the file matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a3d4a7ab6d6f5cfe6751215b4ba9ac04\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two data tables are dropped; the room_master_table row is overwritten by the
        // INSERT OR REPLACE when the tables are created again.
        _db.execSQL("DROP TABLE IF EXISTS `CardCategoryItems`");
        _db.execSQL("DROP TABLE IF EXISTS `CardItems`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were added on the builder.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is recorded and the invalidation tracker is set up before any added onOpen
        // callback runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each expected column gives its type, notNull flag and primary-key position (1 for id, 0
        // otherwise); TableInfo.equals compares this with what TableInfo.read finds, and any
        // difference, such as cid stored as TEXT, throws.
        final HashMap<String, TableInfo.Column> _columnsCardCategoryItems = new HashMap<String, TableInfo.Column>(6);
        _columnsCardCategoryItems.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCardCategoryItems.put("cid", new TableInfo.Column("cid", "INTEGER", true, 0));
        _columnsCardCategoryItems.put("server_id", new TableInfo.Column("server_id", "INTEGER", true, 0));
        _columnsCardCategoryItems.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0));
        _columnsCardCategoryItems.put("isDownloaded", new TableInfo.Column("isDownloaded", "INTEGER", true, 0));
        _columnsCardCategoryItems.put("lastDate", new TableInfo.Column("lastDate", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardCategoryItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCardCategoryItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCardCategoryItems = new TableInfo("CardCategoryItems", _columnsCardCategoryItems, _foreignKeysCardCategoryItems, _indicesCardCategoryItems);
        final TableInfo _existingCardCategoryItems = TableInfo.read(_db, "CardCategoryItems");
        if (! _infoCardCategoryItems.equals(_existingCardCategoryItems)) {
          throw new IllegalStateException("Migration didn't properly handle CardCategoryItems(com.mt.hrtinstadpashsandeeps.roomdb.CardCategoryItems).\n"
                  + " Expected:\n" + _infoCardCategoryItems + "\n"
                  + " Found:\n" + _existingCardCategoryItems);
        }
        // Same check for the seven CardItems columns, where server_id, cid and both URLs are
        // nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsCardItems = new HashMap<String, TableInfo.Column>(7);
        _columnsCardItems.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCardItems.put("server_id", new TableInfo.Column("server_id", "TEXT", false, 0));
        _columnsCardItems.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0));
        _columnsCardItems.put("video_url", new TableInfo.Column("video_url", "TEXT", false, 0));
        _columnsCardItems.put("cid", new TableInfo.Column("cid", "TEXT", false, 0));
        _columnsCardItems.put("isDownloaded", new TableInfo.Column("isDownloaded", "INTEGER", true, 0));
        _columnsCardItems.put("lastDate", new TableInfo.Column("lastDate", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCardItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCardItems = new TableInfo("CardItems", _columnsCardItems, _foreignKeysCardItems, _indicesCardItems);
        final TableInfo _existingCardItems = TableInfo.read(_db, "CardItems");
        if (! _infoCardItems.equals(_existingCardItems)) {
          throw new IllegalStateException("Migration didn't properly handle CardItems(com.mt.hrtinstadpashsandeeps.roomdb.CardItems).\n"
                  + " Expected:\n" + _infoCardItems + "\n"
                  + " Found:\n" + _existingCardItems);
        }
      }
    }, "a3d4a7ab6d6f5cfe6751215b4ba9ac04", "de0d43c2741c472eddb49fdf9b0ba920");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Refused on the main thread, because it deletes every row and then vacuums the file.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CardCategoryItems`");
      _db.execSQL("DELETE FROM `CardItems`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint and VACUUM run after the transaction ends; VACUUM is skipped while an
      // outer transaction is still open, since SQLite cannot run it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "CardCategoryItems","CardItems");
  }

  @Override
  public CardDao getCardDao() {
    // Double-checked lazy creation: the volatile read skips the lock once the DAO exists, and the
    // second check inside the lock stops two threads from each building one.
    if (_cardDao != null) {
      return _cardDao;
    } else {
      synchronized(this) {
        if(_cardDao == null) {
          _cardDao = new CardDaoImpl(this);
        }
        return _cardDao;
      }
    }
  }
}
