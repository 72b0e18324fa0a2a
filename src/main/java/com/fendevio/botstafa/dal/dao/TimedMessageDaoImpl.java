/*
 * Maps TimedMessage objects to rows of the TimedMessage table, storing entityId in timedMessageId.
 * The constructor prepares insert, delete and update adapters and a shared delete-all statement on
 * one Room database. Each write method runs its adapter inside a transaction, wrapped in a
 * deferred RxJava Completable or Single that does nothing until subscribed and repeats on each new
 * subscription. getAllItems returns LiveData that rereads the whole table whenever Room reports
 * TimedMessage changed.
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

import app.model.TimedMessage;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The implementation of the TimedMessage target query interface.
 */
public final class TimedMessageDaoImpl extends TimedMessageDao {
  /**
   * Database whose transaction every write method opens and closes around its adapter.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TimedMessage> __insertionAdapterOfTimedMessage;

  private final EntityDeletionOrUpdateAdapter<TimedMessage> __deletionAdapterOfTimedMessage;

  private final EntityDeletionOrUpdateAdapter<TimedMessage> __updateAdapterOfTimedMessage;

  /**
   * Parameterless statement shared across deleteAll runs; each run acquires it and releases it in
   * its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Building the adapters does no database work; each compiles its SQL from createQuery when Room
   * first acquires it.
   */
  public TimedMessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTimedMessage = new EntityInsertionAdapter<TimedMessage>(__db) {
      @Override
      public String createQuery() {
        // An entityId of 0 becomes NULL in timedMessageId through nullif and any other value is
        // written as given; OR ABORT makes a constraint clash fail instead of replacing the row.
        return "INSERT OR ABORT INTO `TimedMessage` (`timedMessageId`,`minutes`,`messageLimit`,`message`,`minutesLeft`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TimedMessage value) {
        // Bind positions 1 to 5 follow the column order in createQuery, so the two must change
        // together.
        stmt.bindLong(1, value.entityId);
        stmt.bindLong(2, value.minutes);
        stmt.bindLong(3, value.messageLimit);
        // A null message is written as SQL NULL through bindNull. Every other column here goes
        // through bindLong and has no null branch.
        if (value.message == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.message);
        }
        stmt.bindLong(5, value.minutesLeft);
      }
    };
    this.__deletionAdapterOfTimedMessage = new EntityDeletionOrUpdateAdapter<TimedMessage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TimedMessage` WHERE `timedMessageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TimedMessage value) {
        stmt.bindLong(1, value.entityId);
      }
    };
    this.__updateAdapterOfTimedMessage = new EntityDeletionOrUpdateAdapter<TimedMessage>(__db) {
      @Override
      public String createQuery() {
        // timedMessageId is both set and matched from entityId, so an update rewrites a row in
        // place and never changes its key; an entityId found in no row updates nothing and raises
        // no error.
        return "UPDATE OR ABORT `TimedMessage` SET `timedMessageId` = ?,`minutes` = ?,`messageLimit` = ?,`message` = ?,`minutesLeft` = ? WHERE `timedMessageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TimedMessage value) {
        stmt.bindLong(1, value.entityId);
        stmt.bindLong(2, value.minutes);
        stmt.bindLong(3, value.messageLimit);
        if (value.message == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.message);
        }
        stmt.bindLong(5, value.minutesLeft);
        // Bind 6 fills the WHERE placeholder and must stay last, because it follows the five SET
        // placeholders.
        stmt.bindLong(6, value.entityId);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TimedMessage";
        return _query;
      }
    };
  }

  @Override
  public Completable delete(final TimedMessage timedMessage) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // setTransactionSuccessful() is reached only when the delete adapter returns normally, and endTransaction() runs in finally
        // either way.
        __db.beginTransaction();
        try {
          // The row count from handle is discarded, so a message whose entityId is in no row
          // completes normally with nothing deleted.
          __deletionAdapterOfTimedMessage.handle(timedMessage);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Long[]> insertAll(final List<TimedMessage> objects) {
    return Single.fromCallable(new Callable<Long[]>() {
      @Override
      public Long[] call() throws Exception {
        __db.beginTransaction();
        try {
          // One transaction covers the whole list: if any insert aborts, the earlier ones in the
          // batch roll back and the Single fails; otherwise the array holds one rowid per element
          // in list order.
          Long[] _result = __insertionAdapterOfTimedMessage.insertAndReturnIdsArrayBox(objects);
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
        // The statement taken here is passed back on 384 after __db.endTransaction(), whether or not
        // executeUpdateDelete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // With no WHERE clause the whole table is emptied, and the count of removed rows is
          // ignored.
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
  public Single<Long> insert(final TimedMessage timedMessage) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The Single emits the rowid SQLite reports for the new row, and only after the finally
          // block has ended the transaction.
          long _result = __insertionAdapterOfTimedMessage.insertAndReturnId(timedMessage);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public LiveData<List<TimedMessage>> getAllItems() {
    final String _sql = "SELECT * FROM TimedMessage";
    // The query takes no bind arguments; this one query object is reused by every rerun and
    // released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This reruns when TimedMessage is reported changed. Each run builds new TimedMessage objects.
    return __db.getInvalidationTracker().createLiveData(new String[]{"TimedMessage"}, false, new Callable<List<TimedMessage>>() {
      @Override
      public List<TimedMessage> call() throws Exception {
        // The cursor is not copied first and no cancellation signal is given, so it stays open
        // until the finally closes it, even if a getter throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "timedMessageId");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes");
          final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "messageLimit");
          // message is the only text column and is read through getString. The others
          // are read with getInt or getLong.
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfCredits = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesLeft");
          // An empty table gives an empty list rather than null.
          final List<TimedMessage> _result = new ArrayList<TimedMessage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TimedMessage _item;
            _item = new TimedMessage();
            _item.entityId = _cursor.getLong(_cursorIndexOfEntityId);
            _item.minutes = _cursor.getInt(_cursorIndexOfLevel);
            _item.messageLimit = _cursor.getInt(_cursorIndexOfRank);
            // A NULL message column comes back as null, so a message written through bindNull
            // comes back as null.
            _item.message = _cursor.getString(_cursorIndexOfDisplayName);
            _item.minutesLeft = _cursor.getInt(_cursorIndexOfCredits);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query outlives single runs, so it is released here, when the callable is collected,
        // rather than after each read.
        _statement.release();
      }
    });
  }

  @Override
  public Completable update(final TimedMessage timedMessage) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfTimedMessage.handle(timedMessage);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
