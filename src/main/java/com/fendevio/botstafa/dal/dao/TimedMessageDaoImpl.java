package com.fendevio.botstafa.dal.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.model.Profile;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The implementation of the TimedMessage target query interface.
 */
public final class TimedMessageDaoImpl extends TimedMessageDao {
  private final androidx.room.j __db;

  private final androidx.room.c_2<Profile> __insertionAdapterOfTimedMessage;

  private final androidx.room.b_2<Profile> __deletionAdapterOfTimedMessage;

  private final androidx.room.b_2<Profile> __updateAdapterOfTimedMessage;

  private final androidx.room.q __preparedStmtOfDeleteAll;

  public TimedMessageDaoImpl(androidx.room.j __db) {
    this.__db = __db;
    this.__insertionAdapterOfTimedMessage = new androidx.room.c_2<Profile>(__db) {
      @Override
      public String c() {
        // The five placeholders are bound by position below. Through nullif, an entityId of 0
        // becomes NULL in timedMessageId, and any other value is written as given. OR ABORT fails
        // the statement on a constraint clash.
        return "INSERT OR ABORT INTO `TimedMessage` (`timedMessageId`,`minutes`,`messageLimit`,`message`,`minutesLeft`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void a(c.o.a.f_2 stmt, Profile value) {
        // Profile fields map to columns as follows: level to minutes, rank to messageLimit,
        // displayName to message, and credits to minutesLeft.
        stmt.bindLong(1, value.entityId);
        stmt.bindLong(2, value.level);
        stmt.bindLong(3, value.rank);
        // A null displayName is written as SQL NULL through bindNull. Every other column here goes
        // through bindLong and has no null branch.
        if (value.displayName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.displayName);
        }
        stmt.bindLong(5, value.credits);
      }
    };
    this.__deletionAdapterOfTimedMessage = new androidx.room.b_2<Profile>(__db) {
      @Override
      public String c() {
        return "DELETE FROM `TimedMessage` WHERE `timedMessageId` = ?";
      }

      @Override
      public void a(c.o.a.f_2 stmt, Profile value) {
        stmt.bindLong(1, value.entityId);
      }
    };
    this.__updateAdapterOfTimedMessage = new androidx.room.b_2<Profile>(__db) {
      @Override
      public String c() {
        return "UPDATE OR ABORT `TimedMessage` SET `timedMessageId` = ?,`minutes` = ?,`messageLimit` = ?,`message` = ?,`minutesLeft` = ? WHERE `timedMessageId` = ?";
      }

      @Override
      public void a(c.o.a.f_2 stmt, Profile value) {
        stmt.bindLong(1, value.entityId);
        stmt.bindLong(2, value.level);
        stmt.bindLong(3, value.rank);
        if (value.displayName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.displayName);
        }
        stmt.bindLong(5, value.credits);
        // Index 6 is the WHERE key and repeats entityId, so an update matches by timedMessageId
        // and keeps it unchanged. An object whose entityId has no row changes nothing.
        stmt.bindLong(6, value.entityId);
      }
    };
    this.__preparedStmtOfDeleteAll = new androidx.room.q(__db) {
      @Override
      public String c() {
        final String _query = "DELETE FROM TimedMessage";
        return _query;
      }
    };
  }

  @Override
  public e.a.a delete(final Profile timedMessage) {
    return e.a.a.a(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // f() is reached only when the delete adapter returns normally, and b() runs in finally
        // either way.
        __db.a();
        try {
          __deletionAdapterOfTimedMessage.a(timedMessage);
          __db.f();
          return null;
        } finally {
          __db.b();
        }
      }
    });
  }

  @Override
  public e.a.e_2<Long[]> insertAll(final List<Profile> objects) {
    return e.a.e_2.a(new Callable<Long[]>() {
      @Override
      public Long[] call() throws Exception {
        __db.a();
        try {
          Long[] _result = __insertionAdapterOfTimedMessage.a(objects);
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
        // The statement taken here is passed back on 384 after __db.b(), whether or not
        // executeUpdateDelete throws.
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
  public e.a.e_2<Long> insert(final Profile timedMessage) {
    return e.a.e_2.a(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.a();
        try {
          long _result = __insertionAdapterOfTimedMessage.a(timedMessage);
          __db.f();
          return _result;
        } finally {
          __db.b();
        }
      }
    });
  }

  @Override
  public LiveData<List<Profile>> getAll2() {
    final String _sql = "SELECT * FROM TimedMessage";
    final androidx.room.m _statement = androidx.room.m.b(_sql, 0);
    // This reruns when TimedMessage is reported changed. Each run builds new Profile objects.
    return __db.getInvalidationTracker().createLiveData(new String[]{"TimedMessage"}, false, new Callable<List<Profile>>() {
      @Override
      public List<Profile> call() throws Exception {
        final Cursor _cursor = androidx.room.t.c_2.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = androidx.room.t.b_2.getColumnIndexOrThrow(_cursor, "timedMessageId");
          final int _cursorIndexOfLevel = androidx.room.t.b_2.getColumnIndexOrThrow(_cursor, "minutes");
          final int _cursorIndexOfRank = androidx.room.t.b_2.getColumnIndexOrThrow(_cursor, "messageLimit");
          // message is the only text column and fills displayName through getString. The others
          // are read with getInt or getLong.
          final int _cursorIndexOfDisplayName = androidx.room.t.b_2.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfCredits = androidx.room.t.b_2.getColumnIndexOrThrow(_cursor, "minutesLeft");
          // An empty table gives an empty list.
          final List<Profile> _result = new ArrayList<Profile>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Profile _item;
            _item = new Profile();
            _item.entityId = _cursor.getLong(_cursorIndexOfEntityId);
            _item.level = _cursor.getInt(_cursorIndexOfLevel);
            _item.rank = _cursor.getInt(_cursorIndexOfRank);
            _item.displayName = _cursor.getString(_cursorIndexOfDisplayName);
            _item.credits = _cursor.getInt(_cursorIndexOfCredits);;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // _statement is shared by every rerun of call(), so it is not touched in the finally block
      // above.
      @Override
      protected void finalize() {
        _statement.c();
      }
    });
  }

  @Override
  public e.a.a update(final Profile timedMessage) {
    return e.a.a.a(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.a();
        try {
          __updateAdapterOfTimedMessage.a(timedMessage);
          __db.f();
          return null;
        } finally {
          __db.b();
        }
      }
    });
  }
}
