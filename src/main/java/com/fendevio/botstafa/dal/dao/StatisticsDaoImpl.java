package com.fendevio.botstafa.dal.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.model.SessionStats;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The implementation of the StatisticsDao target query interface.
 */
public final class StatisticsDaoImpl extends StatisticsDao {
  private final androidx.room.j __db;

  private final androidx.room.c_2<SessionStats> __insertionAdapterOfSessionStats;

  private final androidx.room.b_2<SessionStats> __deletionAdapterOfSessionStats;

  private final androidx.room.b_2<SessionStats> __updateAdapterOfSessionStats;

  private final androidx.room.q __preparedStmtOfDeleteAll;

  /**
   * Every statement holder is built here against the same __db and kept for the life of this
   * object. The methods below reuse these holders rather than writing their own SQL.
   */
  public StatisticsDaoImpl(androidx.room.j __db) {
    this.__db = __db;
    this.__insertionAdapterOfSessionStats = new androidx.room.c_2<SessionStats>(__db) {
      @Override
      public String c() {
        // The thirteen placeholders are bound by position in a() below, so the column list and the
        // bind indexes must change together. Through nullif(?, 0), an entityId of 0 is stored as
        // NULL in statisticsId, and any other value is written as given. OR ABORT makes a
        // constraint clash fail the statement instead of replacing the row.
        return "INSERT OR ABORT INTO `Statistics` (`statisticsId`,`received`,`timeouts`,`sent`,`commands`,`caps`,`links`,`blacklistTriggered`,`giveawayParticipations`,`pollParticipations`,`highlightsCount`,`timeConnected`,`sessionId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(c.o.a.f_2 stmt, SessionStats value) {
        // Field names differ from column names: messageCount goes to received, leaveCount to
        // timeouts and joinCount to sent. The mapping continues the same way down to durationMs in
        // timeConnected.
        stmt.bindLong(1, value.entityId);
        stmt.bindLong(2, value.messageCount);
        stmt.bindLong(3, value.leaveCount);
        stmt.bindLong(4, value.joinCount);
        stmt.bindLong(5, value.commandReplies);
        stmt.bindLong(6, value.subscriptionCount);
        stmt.bindLong(7, value.raidCount);
        stmt.bindLong(8, value.followCount);
        stmt.bindLong(9, value.giveawayEntries);
        stmt.bindLong(10, value.pollVotes);
        stmt.bindLong(11, value.helpRequests);
        stmt.bindLong(12, value.durationMs);
        stmt.bindLong(13, value.sessionId);
      }
    };
    this.__deletionAdapterOfSessionStats = new androidx.room.b_2<SessionStats>(__db) {
      @Override
      public String c() {
        return "DELETE FROM `Statistics` WHERE `statisticsId` = ?";
      }

      @Override
      public void a(c.o.a.f_2 stmt, SessionStats value) {
        stmt.bindLong(1, value.entityId);
      }
    };
    this.__updateAdapterOfSessionStats = new androidx.room.b_2<SessionStats>(__db) {
      @Override
      public String c() {
        // The key appears twice, once as a new value in SET and once in WHERE.
        return "UPDATE OR ABORT `Statistics` SET `statisticsId` = ?,`received` = ?,`timeouts` = ?,`sent` = ?,`commands` = ?,`caps` = ?,`links` = ?,`blacklistTriggered` = ?,`giveawayParticipations` = ?,`pollParticipations` = ?,`highlightsCount` = ?,`timeConnected` = ?,`sessionId` = ? WHERE `statisticsId` = ?";
      }

      @Override
      public void a(c.o.a.f_2 stmt, SessionStats value) {
        stmt.bindLong(1, value.entityId);
        stmt.bindLong(2, value.messageCount);
        stmt.bindLong(3, value.leaveCount);
        stmt.bindLong(4, value.joinCount);
        stmt.bindLong(5, value.commandReplies);
        stmt.bindLong(6, value.subscriptionCount);
        stmt.bindLong(7, value.raidCount);
        stmt.bindLong(8, value.followCount);
        stmt.bindLong(9, value.giveawayEntries);
        stmt.bindLong(10, value.pollVotes);
        stmt.bindLong(11, value.helpRequests);
        stmt.bindLong(12, value.durationMs);
        stmt.bindLong(13, value.sessionId);
        // Index 14 is the WHERE key. Because indexes 1 and 14 both take entityId, an object with
        // entityId 7 updates row 7 and leaves statisticsId at 7. If no row has that id, nothing
        // changes.
        stmt.bindLong(14, value.entityId);
      }
    };
    this.__preparedStmtOfDeleteAll = new androidx.room.q(__db) {
      @Override
      public String c() {
        final String _query = "DELETE FROM Statistics";
        return _query;
      }
    };
  }

  @Override
  public e.a.a delete(final SessionStats statistics) {
    return e.a.a.a(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The adapter call sits between __db.a() and __db.f(), so f() is reached only when the
        // adapter returns normally. b() runs in finally on every path.
        __db.a();
        try {
          __deletionAdapterOfSessionStats.a(statistics);
          __db.f();
          return null;
        } finally {
          __db.b();
        }
      }
    });
  }

  @Override
  public e.a.e_2<Long[]> insertAll(final List<SessionStats> objects) {
    return e.a.e_2.a(new Callable<Long[]>() {
      @Override
      public Long[] call() throws Exception {
        __db.a();
        try {
          Long[] _result = __insertionAdapterOfSessionStats.a(objects);
          __db.f();
          return _result;
        } finally {
          __db.b();
        }
      }
    });
  }

  @Override
  public e.a.a deleteAll() {
    return e.a.a.a(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is taken before __db.a() and passed back on 144 after __db.b(). This
        // happens whether or not executeUpdateDelete throws.
        final c.o.a.f_2 _stmt = __preparedStmtOfDeleteAll.a();
        __db.a();
        try {
          _stmt.executeUpdateDelete();
          __db.f();
          return null;
        } finally {
          __db.b();
          __preparedStmtOfDeleteAll.a(_stmt);
        }
      }
    });
  }

  @Override
  public e.a.e_2<Long> insert(final SessionStats statistics) {
    return e.a.e_2.a(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.a();
        try {
          long _result = __insertionAdapterOfSessionStats.a(statistics);
          __db.f();
          return _result;
        } finally {
          __db.b();
        }
      }
    });
  }

  @Override
  public LiveData<List<SessionStats>> getAll2() {
    final String _sql = "SELECT * FROM Statistics";
    final androidx.room.m _statement = androidx.room.m.b(_sql, 0);
    // The callable reruns whenever the Statistics table is reported changed. A query that reads
    // more tables would need their names in this array as well.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Statistics"}, false, new Callable<List<SessionStats>>() {
      @Override
      public List<SessionStats> call() throws Exception {
        final Cursor _cursor = androidx.room.t.c_2.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter. A
          // renamed column has to be renamed here and in all three adapters.
          final int _cursorIndexOfEntityId = androidx.room.t.b_2.getColumnIndexOrThrow(_cursor, "statisticsId");
          final int _cursorIndexOfMessageCount = androidx.room.t.b_2.getColumnIndexOrThrow(_cursor, "received");
          final int _cursorIndexOfLeaveCount = androidx.room.t.b_2.getColumnIndexOrThrow(_cursor, "timeouts");
          final int _cursorIndexOfJoinCount = androidx.room.t.b_2.getColumnIndexOrThrow(_cursor, "sent");
          final int _cursorIndexOfCommandReplies = androidx.room.t.b_2.getColumnIndexOrThrow(_cursor, "commands");
          final int _cursorIndexOfSubscriptionCount = androidx.room.t.b_2.getColumnIndexOrThrow(_cursor, "caps");
          final int _cursorIndexOfRaidCount = androidx.room.t.b_2.getColumnIndexOrThrow(_cursor, "links");
          final int _cursorIndexOfFollowCount = androidx.room.t.b_2.getColumnIndexOrThrow(_cursor, "blacklistTriggered");
          final int _cursorIndexOfGiveawayEntries = androidx.room.t.b_2.getColumnIndexOrThrow(_cursor, "giveawayParticipations");
          final int _cursorIndexOfPollVotes = androidx.room.t.b_2.getColumnIndexOrThrow(_cursor, "pollParticipations");
          final int _cursorIndexOfHelpRequests = androidx.room.t.b_2.getColumnIndexOrThrow(_cursor, "highlightsCount");
          final int _cursorIndexOfDurationMs = androidx.room.t.b_2.getColumnIndexOrThrow(_cursor, "timeConnected");
          final int _cursorIndexOfSessionId = androidx.room.t.b_2.getColumnIndexOrThrow(_cursor, "sessionId");
          // An empty table yields an empty list, never null.
          final List<SessionStats> _result = new ArrayList<SessionStats>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SessionStats _item;
            _item = new SessionStats();
            _item.entityId = _cursor.getLong(_cursorIndexOfEntityId);
            // Counts are read with getInt, while entityId, durationMs and sessionId use getLong.
            // Changing a field's type means changing its getter here.
            _item.messageCount = _cursor.getInt(_cursorIndexOfMessageCount);
            _item.leaveCount = _cursor.getInt(_cursorIndexOfLeaveCount);
            _item.joinCount = _cursor.getInt(_cursorIndexOfJoinCount);
            _item.commandReplies = _cursor.getInt(_cursorIndexOfCommandReplies);
            _item.subscriptionCount = _cursor.getInt(_cursorIndexOfSubscriptionCount);
            _item.raidCount = _cursor.getInt(_cursorIndexOfRaidCount);
            _item.followCount = _cursor.getInt(_cursorIndexOfFollowCount);
            _item.giveawayEntries = _cursor.getInt(_cursorIndexOfGiveawayEntries);
            _item.pollVotes = _cursor.getInt(_cursorIndexOfPollVotes);
            _item.helpRequests = _cursor.getInt(_cursorIndexOfHelpRequests);
            _item.durationMs = _cursor.getLong(_cursorIndexOfDurationMs);
            _item.sessionId = _cursor.getLong(_cursorIndexOfSessionId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on each run, even when a column lookup throws.
          _cursor.close();
        }
      }

      // _statement is created once per getAll2() call and read by every rerun, so the finally
      // block above leaves it alone. This is its only other use.
      @Override
      protected void finalize() {
        _statement.c();
      }
    });
  }

  @Override
  public e.a.a update(final SessionStats statistics) {
    return e.a.a.a(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.a();
        try {
          __updateAdapterOfSessionStats.a(statistics);
          __db.f();
          return null;
        } finally {
          __db.b();
        }
      }
    });
  }
}
