package com.fendevio.botstafa.dal.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.model.Entity2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The implementation of the Timeout target query interface.
 */
public final class TimeoutDaoImpl extends TimeoutDao2 {
  private final androidx.room.j __db;

  private final androidx.room.c_2<Entity2> __insertionAdapterOfTimeout;

  private final androidx.room.b_2<Entity2> __deletionAdapterOfTimeout;

  private final androidx.room.b_2<Entity2> __updateAdapterOfTimeout;

  private final androidx.room.q __preparedStmtOfDeleteAll;

  public TimeoutDaoImpl(androidx.room.j __db) {
    this.__db = __db;
    this.__insertionAdapterOfTimeout = new androidx.room.c_2<Entity2>(__db) {
      @Override
      public String c() {
        // Through nullif, an id of 0 is stored as NULL in timeoutId, and any other id is written
        // as given. OR ABORT fails the statement on a constraint clash. The four placeholders
        // follow the column order.
        return "INSERT OR ABORT INTO `Timeout` (`timeoutId`,`timeoutLength`,`title`,`timeoutMessage`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void a(c.o.a.f_2 stmt, Entity2 value) {
        // Entity2 maps id to timeoutId, count to timeoutLength, title to title and description to
        // timeoutMessage.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.count);
        // Each text column has its own null branch, so title and description may be null
        // independently of each other.
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
      }
    };
    this.__deletionAdapterOfTimeout = new androidx.room.b_2<Entity2>(__db) {
      @Override
      public String c() {
        return "DELETE FROM `Timeout` WHERE `timeoutId` = ?";
      }

      @Override
      public void a(c.o.a.f_2 stmt, Entity2 value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfTimeout = new androidx.room.b_2<Entity2>(__db) {
      @Override
      public String c() {
        return "UPDATE OR ABORT `Timeout` SET `timeoutId` = ?,`timeoutLength` = ?,`title` = ?,`timeoutMessage` = ? WHERE `timeoutId` = ?";
      }

      @Override
      public void a(c.o.a.f_2 stmt, Entity2 value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.count);
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        // Index 5 is the WHERE key. An object with id 12 updates row 12 and writes timeoutId back
        // as 12, so the key cannot change here.
        stmt.bindLong(5, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new androidx.room.q(__db) {
      @Override
      public String c() {
        final String _query = "DELETE FROM Timeout";
        return _query;
      }
    };
  }

  @Override
  public e.a.a delete(final Entity2 timeout) {
    return e.a.a.a(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // f() is reached only if the adapter returns without throwing, and b() runs in finally on
        // every path.
        __db.a();
        try {
          __deletionAdapterOfTimeout.a(timeout);
          __db.f();
          return null;
        } finally {
          __db.b();
        }
      }
    });
  }

  @Override
  public e.a.e_2<Long[]> insertAll(final List<Entity2> objects) {
    return e.a.e_2.a(new Callable<Long[]>() {
      @Override
      public Long[] call() throws Exception {
        __db.a();
        try {
          Long[] _result = __insertionAdapterOfTimeout.a(objects);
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
        // The statement is passed back on 613 after __db.b(), including when executeUpdateDelete
        // throws.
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
  public e.a.e_2<Long> insert(final Entity2 timeout) {
    return e.a.e_2.a(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.a();
        try {
          long _result = __insertionAdapterOfTimeout.a(timeout);
          __db.f();
          return _result;
        } finally {
          __db.b();
        }
      }
    });
  }

  @Override
  public LiveData<List<Entity2>> getAll2() {
    final String _sql = "SELECT * FROM Timeout";
    final androidx.room.m _statement = androidx.room.m.b(_sql, 0);
    // The callable reruns whenever the Timeout table is reported changed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Timeout"}, false, new Callable<List<Entity2>>() {
      @Override
      public List<Entity2> call() throws Exception {
        final Cursor _cursor = androidx.room.t.c_2.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name. timeoutLength is read with getInt into count, so
          // changing that field to long means changing the getter here.
          final int _cursorIndexOfId = androidx.room.t.b_2.getColumnIndexOrThrow(_cursor, "timeoutId");
          final int _cursorIndexOfCount = androidx.room.t.b_2.getColumnIndexOrThrow(_cursor, "timeoutLength");
          final int _cursorIndexOfTitle = androidx.room.t.b_2.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = androidx.room.t.b_2.getColumnIndexOrThrow(_cursor, "timeoutMessage");
          // An empty table yields an empty list, not null.
          final List<Entity2> _result = new ArrayList<Entity2>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Entity2 _item;
            _item = new Entity2();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.count = _cursor.getInt(_cursorIndexOfCount);
            _item.title = _cursor.getString(_cursorIndexOfTitle);
            _item.description = _cursor.getString(_cursorIndexOfDescription);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // _statement outlives each query because every rerun reads it.
      @Override
      protected void finalize() {
        _statement.c();
      }
    });
  }

  @Override
  public e.a.a update(final Entity2 timeout) {
    return e.a.a.a(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.a();
        try {
          __updateAdapterOfTimeout.a(timeout);
          __db.f();
          return null;
        } finally {
          __db.b();
        }
      }
    });
  }
}
