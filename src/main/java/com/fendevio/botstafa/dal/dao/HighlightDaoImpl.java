/*
 * Reads and writes Highlight rows, keyed by highlightId, with the timestamp field stored in the
 * dateTimeMillis column. Insert, bulk insert, delete, update and clear each return a deferred
 * Single or Completable that runs one transaction when subscribed. getAllItems returns a LiveData
 * that rebuilds the full list whenever the Highlight table changes.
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

import app.model.Highlight;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class HighlightDaoImpl extends AbstractHighlightDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Highlight> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<Highlight> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<Highlight> updateAdapter;

  /**
   * Holds the compiled clear-table statement; it must be acquired and released around each use.
   */
  private final SharedSQLiteStatement clearAllStatement;

  public HighlightDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Highlight>(database) {
      @Override
      public String createQuery() {
        // A highlight with entityId 0 is stored with a NULL key so the database picks one; any
        // other id is kept as given and aborts on a duplicate.
        return "INSERT OR ABORT INTO `Highlight` (`highlightId`,`dateTimeMillis`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Highlight value) {
        stmt.bindLong(1, value.entityId);
        // timestamp is bound as-is; no range or unit check happens here.
        stmt.bindLong(2, value.timestamp);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Highlight>(database) {
      @Override
      public String createQuery() {
        // Only entityId decides which row goes; the timestamp on the passed object is ignored.
        return "DELETE FROM `Highlight` WHERE `highlightId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Highlight value) {
        stmt.bindLong(1, value.entityId);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Highlight>(database) {
      @Override
      public String createQuery() {
        // Binding the same id to SET and WHERE keeps the key fixed, so only dateTimeMillis can
        // actually change.
        return "UPDATE OR ABORT `Highlight` SET `highlightId` = ?,`dateTimeMillis` = ? WHERE `highlightId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Highlight value) {
        stmt.bindLong(1, value.entityId);
        stmt.bindLong(2, value.timestamp);
        stmt.bindLong(3, value.entityId);
      }
    };
    this.clearAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Highlight";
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
          // Removes every highlight; executeUpdateDelete's row count is discarded.
          stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
          // Released after endTransaction so the shared statement is returned even if the delete
          // failed.
          clearAllStatement.release(stmt);
        }
      }
    });
  }

  @Override
  public Single<Long> insert(Highlight entity) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() {
        database.beginTransaction();
        try {
          // The id returned is the one SQLite stored, so callers learn the generated key of a new
          // highlight.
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
  public Single<Long[]> insertAll(List<Highlight> entities) {
    return Single.fromCallable(new Callable<Long[]>() {
      @Override
      public Long[] call() {
        database.beginTransaction();
        try {
          // One transaction covers the whole batch: one failing row rolls back all of them. The
          // ids come back in list order.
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
  public Completable delete(Highlight entity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        database.beginTransaction();
        try {
          // Inside a transaction, so a thrown constraint error rolls back instead of committing.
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
  public Completable update(Highlight entity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        database.beginTransaction();
        try {
          // An update whose id matches no row completes normally with nothing changed.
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
  public LiveData<List<Highlight>> getAllItems() {
    final String _sql = "SELECT * FROM Highlight";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-queries the full table after any write to Highlight while observed; no filtering or
    // ordering is applied, so list order is whatever SQLite returns.
    return database.getInvalidationTracker().createLiveData(new String[]{"Highlight"}, false, new Callable<List<Highlight>>() {
      @Override
      public List<Highlight> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "highlightId");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTimeMillis");
          final List<Highlight> _result = new ArrayList<Highlight>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Highlight _item;
            _item = new Highlight();
            _item.entityId = _cursor.getLong(_cursorIndexOfEntityId);
            // getLong on a NULL dateTimeMillis yields 0 rather than throwing.
            _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releasing the shared query here, not after each read, keeps it valid across every
        // refresh of the LiveData.
        _statement.release();
      }
    });
  }
}
