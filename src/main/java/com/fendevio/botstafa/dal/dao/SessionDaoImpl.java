/*
 * Reads and writes StreamSession rows in the Session table, with startedAt and endedAt stored in
 * the start and end columns. Each write returns a deferred Single or Completable that wraps one
 * statement holder in a transaction on subscribe, so a failed write rolls back. getAllItems
 * returns a LiveData that re-reads every session after any change to the Session table.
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

import app.model.StreamSession;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SessionDaoImpl extends AbstractSessionDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<StreamSession> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<StreamSession> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<StreamSession> updateAdapter;

  /**
   * Compiled clear-table statement shared across deleteAll calls; each use must acquire and
   * release it.
   */
  private final SharedSQLiteStatement clearAllStatement;

  public SessionDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<StreamSession>(database) {
      @Override
      public String createQuery() {
        // start and end are backquoted since both are SQL keywords. A session with entityId 0 gets
        // a database-chosen key; a nonzero id is kept and aborts on a duplicate.
        return "INSERT OR ABORT INTO `Session` (`sessionId`,`start`,`end`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StreamSession value) {
        stmt.bindLong(1, value.entityId);
        stmt.bindLong(2, value.startedAt);
        // endedAt is always bound as a number; this DAO has no way to store a NULL end, so an open
        // session needs some agreed long value.
        stmt.bindLong(3, value.endedAt);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<StreamSession>(database) {
      @Override
      public String createQuery() {
        // Deletes by sessionId only; the passed session's times are not compared.
        return "DELETE FROM `Session` WHERE `sessionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StreamSession value) {
        stmt.bindLong(1, value.entityId);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<StreamSession>(database) {
      @Override
      public String createQuery() {
        // sessionId is set to its own value, so only start and end change. A session with id 3
        // updates row 3 and nothing else.
        return "UPDATE OR ABORT `Session` SET `sessionId` = ?,`start` = ?,`end` = ? WHERE `sessionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StreamSession value) {
        stmt.bindLong(1, value.entityId);
        stmt.bindLong(2, value.startedAt);
        stmt.bindLong(3, value.endedAt);
        // WHERE key, which must equal parameter 1 for the row to be found.
        stmt.bindLong(4, value.entityId);
      }
    };
    this.clearAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Session";
        return _query;
      }
    };
  }

  @Override
  public Completable deleteAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        final SupportSQLiteStatement stmt = clearAllStatement.acquire();
        database.beginTransaction();
        try {
          // Removes every session in one transaction.
          stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
          // Release comes after endTransaction in finally, so the borrowed statement always goes
          // back to its holder.
          clearAllStatement.release(stmt);
        }
      }
    });
  }

  @Override
  public Single<Long> insert(StreamSession entity) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() {
        database.beginTransaction();
        try {
          // Returns the stored row id, which for a new session with id 0 is the key the database
          // chose.
          long _result = insertionAdapter.insertAndReturnId(entity);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Long[]> insertAll(List<StreamSession> entities) {
    return Single.fromCallable(new Callable<Long[]>() {
      @Override
      public Long[] call() {
        database.beginTransaction();
        try {
          // Whole batch in one transaction: if any session conflicts, none are kept and the Single
          // fails; otherwise the ids line up with the input order.
          Long[] _result = insertionAdapter.insertAndReturnIdsArrayBox(entities);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable delete(StreamSession entity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        database.beginTransaction();
        try {
          // A missing row is not an error; the Completable still completes.
          deletionAdapter.handle(entity);
          database.setTransactionSuccessful();
        } finally {
          database.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable update(StreamSession entity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        database.beginTransaction();
        try {
          // Runs UPDATE OR ABORT, so a constraint failure throws and the transaction rolls back.
          updateAdapter.handle(entity);
          database.setTransactionSuccessful();
        } finally {
          database.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public LiveData<List<StreamSession>> getAllItems() {
    final String _sql = "SELECT * FROM Session";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-queries the whole Session table whenever the tracker sees a change to it while the
    // LiveData is observed; sessions are not sorted here.
    return database.getInvalidationTracker().createLiveData(new String[]{"Session"}, false, new Callable<List<StreamSession>>() {
      @Override
      public List<StreamSession> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
          final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
          // Name-based lookup makes the mapping independent of SELECT * column order.
          final int _cursorIndexOfEndedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
          final List<StreamSession> _result = new ArrayList<StreamSession>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StreamSession _item;
            _item = new StreamSession();
            _item.entityId = _cursor.getLong(_cursorIndexOfEntityId);
            _item.startedAt = _cursor.getLong(_cursorIndexOfStartedAt);
            // A NULL in start or end reads back as 0 through getLong.
            _item.endedAt = _cursor.getLong(_cursorIndexOfEndedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the callable is collected, because each LiveData refresh reuses the
        // same query.
        _statement.release();
      }
    });
  }
}
