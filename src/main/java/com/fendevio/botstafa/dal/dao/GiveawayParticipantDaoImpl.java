/*
 * Reads and writes Entrant rows in the GiveawayParticipant table through one RoomDatabase. The
 * constructor builds one statement holder per kind of write. Each reactive write method wraps one
 * holder in its own transaction. getAllItems returns a LiveData that re-reads the whole table
 * whenever the invalidation tracker reports a change to it. Writes are deferred: nothing touches
 * the database until the returned Single or Completable is subscribed, and the work then runs on
 * the subscribing thread.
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

import app.model.Entrant;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class GiveawayParticipantDaoImpl extends GiveawayParticipantDao {
  /**
   * Shared by every adapter and query below; each write begins and ends its transaction on this
   * instance.
   */
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Entrant> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<Entrant> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<Entrant> updateAdapter;

  /**
   * One reusable compiled DELETE; deleteAll must acquire it before use and release it afterwards
   * so later calls can reuse it.
   */
  private final SharedSQLiteStatement clearAllStatement;

  public GiveawayParticipantDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Entrant>(database) {
      @Override
      public String createQuery() {
        // nullif stores an entityId of 0 as NULL, so a new Entrant with id 0 leaves the key to the
        // database, while an id of 7 is inserted as 7. A clash with an existing key aborts the
        // statement and throws.
        return "INSERT OR ABORT INTO `GiveawayParticipant` (`participantId`,`name`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Entrant value) {
        stmt.bindLong(1, value.entityId);
        // bindString does not accept null, so a missing name is bound as SQL NULL instead.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Entrant>(database) {
      @Override
      public String createQuery() {
        // Matches on the key alone, so the name on the passed Entrant is ignored. A key with no
        // row deletes nothing and raises no error.
        return "DELETE FROM `GiveawayParticipant` WHERE `participantId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Entrant value) {
        stmt.bindLong(1, value.entityId);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Entrant>(database) {
      @Override
      public String createQuery() {
        // The key is bound both as the new value and in the WHERE clause, so an update can change
        // the name but never move a row to another key. An entity whose key matches no row changes
        // nothing.
        return "UPDATE OR ABORT `GiveawayParticipant` SET `participantId` = ?,`name` = ? WHERE `participantId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Entrant value) {
        stmt.bindLong(1, value.entityId);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        // Parameter 3 is the WHERE key, the same value as parameter 1.
        stmt.bindLong(3, value.entityId);
      }
    };
    this.clearAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GiveawayParticipant";
        return _query;
      }
    };
  }

  @Override
  public Completable deleteAll() {
    // Empties the table in one transaction.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        final SupportSQLiteStatement stmt = clearAllStatement.acquire();
        // The statement is acquired before the transaction and released in finally after it ends,
        // so it goes back to its holder even when the delete throws.
        database.beginTransaction();
        try {
          stmt.executeUpdateDelete();
          // Without this mark endTransaction rolls the work back; an exception skips it and so
          // undoes the write.
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
          clearAllStatement.release(stmt);
        }
      }
    });
  }

  @Override
  public Single<Long> insert(Entrant entity) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() {
        database.beginTransaction();
        try {
          // Yields the row id SQLite used, which is the database-chosen key when entityId was 0.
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
  public Single<Long[]> insertAll(List<Entrant> entities) {
    return Single.fromCallable(new Callable<Long[]>() {
      @Override
      public Long[] call() {
        database.beginTransaction();
        try {
          // The whole list goes in under one transaction. If the third of five entrants conflicts,
          // the first two are rolled back as well and the Single fails. On success the array holds
          // one id per input, in input order; an empty list gives an empty array.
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
  public Completable delete(Entrant entity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        database.beginTransaction();
        try {
          // A failure here leaves the transaction unmarked, so it rolls back and the Completable
          // errors.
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
  public Completable update(Entrant entity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        database.beginTransaction();
        try {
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
  public LiveData<List<Entrant>> getAllItems() {
    final String _sql = "SELECT * FROM GiveawayParticipant";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches only GiveawayParticipant. While the LiveData is observed, it reruns call
    // after any change to that table, so observers get a fresh full list. The false flag means the
    // read is not wrapped in a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"GiveawayParticipant"}, false, new Callable<List<Entrant>>() {
      @Override
      public List<Entrant> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are found by name, so the column order of SELECT * does not matter; a missing
          // column throws.
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "participantId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final List<Entrant> _result = new ArrayList<Entrant>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Entrant _item;
            _item = new Entrant();
            _item.entityId = _cursor.getLong(_cursorIndexOfEntityId);
            // A NULL name column reads back as null.
            _item.name = _cursor.getString(_cursorIndexOfName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The one query holder serves every rerun of call, so it is released only when this
        // callable is garbage collected, not after each read.
        _statement.release();
      }
    });
  }
}
