/*
 * Maps SessionStats objects to rows of the Statistics table in a Room database and reads them
 * back. The constructor builds an insert, a delete and an update adapter plus a shared delete-all
 * statement, all on one database. Each write method runs its adapter or statement inside a
 * transaction, wrapped in a deferred RxJava Completable or Single, so nothing touches the database
 * until subscription and each new subscription runs the work again. getAllItems instead returns
 * LiveData that reruns a SELECT over the whole table whenever Room reports the table changed.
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

import app.model.SessionStats;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The implementation of the Statistics target query interface.
 */
public final class StatisticsDaoImpl extends AbstractEntityDao {
  /**
   * Database shared by every adapter and by the transaction that each write method opens and
   * closes around them.
   */
  private final RoomDatabase __db;

  /**
   * Writes one row per SessionStats and yields the rowid SQLite reports; insert and insertAll both
   * use it.
   */
  private final EntityInsertionAdapter<SessionStats> __insertionAdapterOfSessionStats;

  /**
   * Deletes by statisticsId alone, so no other field of the object passed in affects which row is
   * removed.
   */
  private final EntityDeletionOrUpdateAdapter<SessionStats> __deletionAdapterOfSessionStats;

  /**
   * Rewrites every column of the row whose statisticsId equals the object's entityId.
   */
  private final EntityDeletionOrUpdateAdapter<SessionStats> __updateAdapterOfSessionStats;

  /**
   * Statement with no parameters, acquired and released around each deleteAll run so its compiled
   * form can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Building the adapters does no database work; Room compiles each one's SQL from createQuery the
   * first time it is acquired.
   */
  public StatisticsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSessionStats = new EntityInsertionAdapter<SessionStats>(__db) {
      @Override
      public String createQuery() {
        // The thirteen placeholders are bound by position in bind() below, so the column list and the
        // bind indexes must change together. Through nullif(?, 0), an entityId of 0 is stored as
        // NULL in statisticsId, and any other value is written as given. OR ABORT makes a
        // constraint clash fail the statement instead of replacing the row.
        return "INSERT OR ABORT INTO `Statistics` (`statisticsId`,`received`,`timeouts`,`sent`,`commands`,`caps`,`links`,`blacklistTriggered`,`giveawayParticipations`,`pollParticipations`,`highlightsCount`,`timeConnected`,`sessionId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionStats value) {
        // Each counter goes to the column of its name, and durationMs to timeConnected.
        stmt.bindLong(1, value.entityId);
        stmt.bindLong(2, value.received);
        stmt.bindLong(3, value.timeouts);
        stmt.bindLong(4, value.sent);
        stmt.bindLong(5, value.commandReplies);
        stmt.bindLong(6, value.caps);
        stmt.bindLong(7, value.links);
        stmt.bindLong(8, value.blacklistTriggered);
        stmt.bindLong(9, value.giveawayEntries);
        stmt.bindLong(10, value.pollVotes);
        stmt.bindLong(11, value.highlightsCount);
        stmt.bindLong(12, value.durationMs);
        stmt.bindLong(13, value.sessionId);
      }
    };
    this.__deletionAdapterOfSessionStats = new EntityDeletionOrUpdateAdapter<SessionStats>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Statistics` WHERE `statisticsId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionStats value) {
        stmt.bindLong(1, value.entityId);
      }
    };
    this.__updateAdapterOfSessionStats = new EntityDeletionOrUpdateAdapter<SessionStats>(__db) {
      @Override
      public String createQuery() {
        // The key appears twice, in SET and in WHERE, and bind fills both from entityId, so an
        // update never moves a row to a new statisticsId; OR ABORT makes a constraint clash fail
        // the statement.
        return "UPDATE OR ABORT `Statistics` SET `statisticsId` = ?,`received` = ?,`timeouts` = ?,`sent` = ?,`commands` = ?,`caps` = ?,`links` = ?,`blacklistTriggered` = ?,`giveawayParticipations` = ?,`pollParticipations` = ?,`highlightsCount` = ?,`timeConnected` = ?,`sessionId` = ? WHERE `statisticsId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionStats value) {
        stmt.bindLong(1, value.entityId);
        stmt.bindLong(2, value.received);
        stmt.bindLong(3, value.timeouts);
        stmt.bindLong(4, value.sent);
        stmt.bindLong(5, value.commandReplies);
        stmt.bindLong(6, value.caps);
        stmt.bindLong(7, value.links);
        stmt.bindLong(8, value.blacklistTriggered);
        stmt.bindLong(9, value.giveawayEntries);
        stmt.bindLong(10, value.pollVotes);
        stmt.bindLong(11, value.highlightsCount);
        stmt.bindLong(12, value.durationMs);
        stmt.bindLong(13, value.sessionId);
        // Parameter 14 feeds the WHERE placeholder, which comes after the thirteen SET
        // placeholders, so it must stay last.
        stmt.bindLong(14, value.entityId);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Statistics";
        return _query;
      }
    };
  }

  @Override
  public Completable delete(final SessionStats statistics) {
    // fromCallable hands any exception thrown inside call to the subscriber as an error instead of
    // throwing at the call site.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The adapter call sits between __db.beginTransaction() and __db.setTransactionSuccessful(), so setTransactionSuccessful() is reached only when the
        // adapter returns normally. endTransaction() runs in finally on every path.
        __db.beginTransaction();
        try {
          // handle returns how many rows matched and that count is dropped, so deleting an object
          // whose entityId is in no row completes normally with nothing removed.
          __deletionAdapterOfSessionStats.handle(statistics);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Long[]> insertAll(final List<SessionStats> objects) {
    return Single.fromCallable(new Callable<Long[]>() {
      @Override
      public Long[] call() throws Exception {
        // The whole list goes in one transaction: if the second of three inserts aborts,
        // setTransactionSuccessful is skipped, endTransaction rolls back the first, and the Single
        // fails with nothing stored.
        __db.beginTransaction();
        try {
          // The array holds one rowid per element in list order; an empty list gives an empty
          // array.
          Long[] _result = __insertionAdapterOfSessionStats.insertAndReturnIdsArrayBox(objects);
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
        // The statement is taken before __db.beginTransaction() and passed back on 144 after __db.endTransaction(). This
        // happens whether or not executeUpdateDelete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // With no WHERE clause every Statistics row is removed, and the count of removed rows is
          // discarded.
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
  public Single<Long> insert(final SessionStats statistics) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The Single emits this rowid only after the finally block has ended, and so committed,
          // the transaction.
          long _result = __insertionAdapterOfSessionStats.insertAndReturnId(statistics);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public LiveData<List<SessionStats>> getAllItems() {
    final String _sql = "SELECT * FROM Statistics";
    // The query has no parameters, so acquire gets a bind count of 0; this one _statement serves
    // every rerun of the callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable reruns on each reported Statistics change while the LiveData has active
    // observers, rebuilding the whole list each time; false runs the read outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Statistics"}, false, new Callable<List<SessionStats>>() {
      @Override
      public List<SessionStats> call() throws Exception {
        // The cursor is not copied first and no cancellation signal is given, so it stays open
        // until the finally closes it, even if a getter throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only the quoted column name decides each index, and a missing column throws
          // IllegalArgumentException.
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "statisticsId");
          final int _cursorIndexOfMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "received");
          final int _cursorIndexOfLeaveCount = CursorUtil.getColumnIndexOrThrow(_cursor, "timeouts");
          final int _cursorIndexOfJoinCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
          final int _cursorIndexOfCommandReplies = CursorUtil.getColumnIndexOrThrow(_cursor, "commands");
          final int _cursorIndexOfSubscriptionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "caps");
          final int _cursorIndexOfRaidCount = CursorUtil.getColumnIndexOrThrow(_cursor, "links");
          final int _cursorIndexOfFollowCount = CursorUtil.getColumnIndexOrThrow(_cursor, "blacklistTriggered");
          final int _cursorIndexOfGiveawayEntries = CursorUtil.getColumnIndexOrThrow(_cursor, "giveawayParticipations");
          final int _cursorIndexOfPollVotes = CursorUtil.getColumnIndexOrThrow(_cursor, "pollParticipations");
          final int _cursorIndexOfHelpRequests = CursorUtil.getColumnIndexOrThrow(_cursor, "highlightsCount");
          final int _cursorIndexOfDurationMs = CursorUtil.getColumnIndexOrThrow(_cursor, "timeConnected");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
          // Sized from getCount so the list never regrows; an empty table yields an empty list,
          // not null.
          final List<SessionStats> _result = new ArrayList<SessionStats>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SessionStats _item;
            _item = new SessionStats();
            _item.entityId = _cursor.getLong(_cursorIndexOfEntityId);
            // The ten counters are read with getInt, while entityId, durationMs and sessionId use
            // getLong, so a change to a field's type must be made here as well as in the bind
            // calls.
            _item.received = _cursor.getInt(_cursorIndexOfMessageCount);
            _item.timeouts = _cursor.getInt(_cursorIndexOfLeaveCount);
            _item.sent = _cursor.getInt(_cursorIndexOfJoinCount);
            _item.commandReplies = _cursor.getInt(_cursorIndexOfCommandReplies);
            _item.caps = _cursor.getInt(_cursorIndexOfSubscriptionCount);
            _item.links = _cursor.getInt(_cursorIndexOfRaidCount);
            _item.blacklistTriggered = _cursor.getInt(_cursorIndexOfFollowCount);
            _item.giveawayEntries = _cursor.getInt(_cursorIndexOfGiveawayEntries);
            _item.pollVotes = _cursor.getInt(_cursorIndexOfPollVotes);
            _item.highlightsCount = _cursor.getInt(_cursorIndexOfHelpRequests);
            _item.durationMs = _cursor.getLong(_cursorIndexOfDurationMs);
            _item.sessionId = _cursor.getLong(_cursorIndexOfSessionId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // _statement is created once per getAllItems() call and read by every rerun, so the finally
      // block above leaves it alone. This is its only other use.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Completable update(final SessionStats statistics) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfSessionStats.handle(statistics);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
