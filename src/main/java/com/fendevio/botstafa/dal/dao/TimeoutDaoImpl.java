/*
 * Stores Timeout objects as rows of the Timeout table in a Room database and reads them back. The
 * constructor prepares insert, delete and update adapters and a shared delete-all statement on one
 * database. Each write runs inside a transaction within a deferred RxJava Completable or Single,
 * so the work starts only on subscription and repeats on each new one. getAllItems returns
 * LiveData that rereads every row when Room reports the Timeout table changed.
 */
package com.fendevio.botstafa.dal.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.Timeout;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The implementation of the Timeout target query interface.
 */
public final class TimeoutDaoImpl extends TimeoutDao {
  /**
   * Database shared by every adapter and by the transaction that each write method opens.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Timeout> __insertionAdapterOfTimeout;

  private final EntityDeletionOrUpdateAdapter<Timeout> __deletionAdapterOfTimeout;

  private final EntityDeletionOrUpdateAdapter<Timeout> __updateAdapterOfTimeout;

  /**
   * Parameterless delete-all statement, acquired and released around each deleteAll run so its
   * compiled form can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TimeoutDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTimeout = new EntityInsertionAdapter<Timeout>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is stored as NULL in timeoutId through nullif and other values are written as
        // given; OR ABORT fails the statement on a constraint clash rather than replacing a row.
        return "INSERT OR ABORT INTO `Timeout` (`timeoutId`,`timeoutLength`,`title`,`timeoutMessage`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Timeout value) {
        // Timeout maps id to timeoutId, length to timeoutLength, title to title and message to
        // timeoutMessage.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.length);
        // Each text column has its own null branch, so title and message may be null
        // independently of each other.
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.message == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.message);
        }
      }
    };
    this.__deletionAdapterOfTimeout = new EntityDeletionOrUpdateAdapter<Timeout>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Timeout` WHERE `timeoutId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Timeout value) {
        // Only the key is bound, so the length, title and message of the object passed in do not
        // affect which row is deleted.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfTimeout = new EntityDeletionOrUpdateAdapter<Timeout>(__db) {
      @Override
      public String createQuery() {
        // timeoutId is set and matched from the same id, so an update keeps the row's key; an id
        // that is in no row matches nothing and raises no error.
        return "UPDATE OR ABORT `Timeout` SET `timeoutId` = ?,`timeoutLength` = ?,`title` = ?,`timeoutMessage` = ? WHERE `timeoutId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Timeout value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.length);
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.message == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.message);
        }
        // Bind 5 fills the WHERE placeholder after the four SET placeholders, so it must stay
        // last.
        stmt.bindLong(5, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Timeout";
        return _query;
      }
    };
  }

  @Override
  public Completable delete(final Timeout timeout) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // setTransactionSuccessful() is reached only if the adapter returns without throwing, and endTransaction() runs in finally on
        // every path.
        __db.beginTransaction();
        try {
          // handle's row count is dropped, so deleting a Timeout whose id is in no row still
          // completes normally.
          __deletionAdapterOfTimeout.handle(timeout);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Long[]> insertAll(final List<Timeout> objects) {
    return Single.fromCallable(new Callable<Long[]>() {
      @Override
      public Long[] call() throws Exception {
        __db.beginTransaction();
        try {
          // All elements go in one transaction: if the third of three inserts aborts, the first
          // two roll back with it and the Single fails; on success the array holds one rowid per
          // element in list order.
          Long[] _result = __insertionAdapterOfTimeout.insertAndReturnIdsArrayBox(objects);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is passed back on 613 after __db.endTransaction(), including when executeUpdateDelete
        // throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // Without a WHERE clause every Timeout row is removed, and the removed count is thrown
          // away.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<Long> insert(final Timeout timeout) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The emitted value is the rowid SQLite reports for the new row, delivered after the
          // finally block has committed the transaction.
          long _result = __insertionAdapterOfTimeout.insertAndReturnId(timeout);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public LiveData<List<Timeout>> getAllItems() {
    final String _sql = "SELECT * FROM Timeout";
    // The query takes no arguments; this one _statement is reused by every rerun and released only
    // in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable reruns while the LiveData has active observers, and each run builds new Timeout
    // objects; false runs the read outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Timeout"}, false, new Callable<List<Timeout>>() {
      @Override
      public List<Timeout> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name. timeoutLength is read with getInt into length, so
          // changing that field to long means changing the getter here.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "timeoutId");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "timeoutLength");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "timeoutMessage");
          // An empty table gives an empty list; NULL title or timeoutMessage columns come back as
          // null fields, matching the bindNull branches.
          final List<Timeout> _result = new ArrayList<Timeout>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Timeout _item;
            _item = new Timeout();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.length = _cursor.getInt(_cursorIndexOfCount);
            _item.title = _cursor.getString(_cursorIndexOfTitle);
            _item.message = _cursor.getString(_cursorIndexOfDescription);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared query is released only once the callable itself is collected, because every
        // rerun reads it.
        _statement.release();
      }
    });
  }

  @Override
  public Completable update(final Timeout timeout) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // A Timeout whose id is in no row leaves the table unchanged and the Completable still
          // completes, since handle's row count is dropped.
          __updateAdapterOfTimeout.handle(timeout);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
