/*
 * Reads and writes PollOption rows, with label stored in the optionText column and voteKey in the
 * trigger column. Write methods share one pattern: build a deferred Single or Completable, open a
 * transaction on subscribe, run the matching statement holder, mark success and end the
 * transaction. getAllItems is the one read; it yields a LiveData refreshed whenever the PollOption
 * table changes.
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

import app.model.PollOption;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PollOptionDaoImpl extends AbstractPollOptionDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<PollOption> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<PollOption> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<PollOption> updateAdapter;

  /**
   * Reusable compiled DELETE for the whole table; each deleteAll call borrows it and hands it
   * back.
   */
  private final SharedSQLiteStatement clearAllStatement;

  public PollOptionDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<PollOption>(database) {
      @Override
      public String createQuery() {
        // trigger is backquoted because it is an SQL keyword. nullif(?, 0) makes a zero entityId a
        // NULL key for the database to fill, so inserting id 0 twice adds two rows, while
        // inserting id 5 twice aborts on the second.
        return "INSERT OR ABORT INTO `PollOption` (`pollOptionId`,`optionText`,`trigger`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PollOption value) {
        stmt.bindLong(1, value.entityId);
        // Both text fields are optional: each null is bound as SQL NULL because bindString rejects
        // null.
        if (value.label == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.label);
        }
        if (value.voteKey == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.voteKey);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PollOption>(database) {
      @Override
      public String createQuery() {
        // Only the key matters here; label and voteKey are not checked before deleting.
        return "DELETE FROM `PollOption` WHERE `pollOptionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PollOption value) {
        stmt.bindLong(1, value.entityId);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<PollOption>(database) {
      @Override
      public String createQuery() {
        // Four parameters: the key, both text fields, then the key again for the WHERE match, so
        // the key itself never changes.
        return "UPDATE OR ABORT `PollOption` SET `pollOptionId` = ?,`optionText` = ?,`trigger` = ? WHERE `pollOptionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PollOption value) {
        stmt.bindLong(1, value.entityId);
        if (value.label == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.label);
        }
        if (value.voteKey == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.voteKey);
        }
        // Same value as parameter 1; passing a changed id would update nothing rather than rename
        // a row.
        stmt.bindLong(4, value.entityId);
      }
    };
    this.clearAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PollOption";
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
          // Clears every option in one transaction.
          stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
          // Releasing after endTransaction returns the statement even when the delete throws, so
          // the next deleteAll can acquire it.
          clearAllStatement.release(stmt);
        }
      }
    });
  }

  @Override
  public Single<Long> insert(PollOption entity) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() {
        database.beginTransaction();
        try {
          // A conflict makes insertAndReturnId throw before success is marked, so the transaction
          // rolls back and the Single errors.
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
  public Single<Long[]> insertAll(List<PollOption> entities) {
    return Single.fromCallable(new Callable<Long[]>() {
      @Override
      public Long[] call() {
        database.beginTransaction();
        try {
          // All options commit together or not at all. For a list of three new options with id 0,
          // the array holds three fresh keys in the same order.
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
  public Completable delete(PollOption entity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        database.beginTransaction();
        try {
          // Deleting an option that is already gone still completes without error.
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
  public Completable update(PollOption entity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        database.beginTransaction();
        try {
          // Rewrites optionText and trigger for the matching key; null fields clear the stored
          // text.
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
  public LiveData<List<PollOption>> getAllItems() {
    final String _sql = "SELECT * FROM PollOption";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only the PollOption table: writes through this DAO, or any other writer to that
    // table, trigger a full re-read for active observers.
    return database.getInvalidationTracker().createLiveData(new String[]{"PollOption"}, false, new Callable<List<PollOption>>() {
      @Override
      public List<PollOption> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "pollOptionId");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "optionText");
          // Index lookups by name throw if optionText or trigger is missing from the result.
          final int _cursorIndexOfVoteKey = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger");
          final List<PollOption> _result = new ArrayList<PollOption>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PollOption _item;
            _item = new PollOption();
            _item.entityId = _cursor.getLong(_cursorIndexOfEntityId);
            _item.label = _cursor.getString(_cursorIndexOfLabel);
            // NULL text columns come back as null, matching how nulls were bound on write.
            _item.voteKey = _cursor.getString(_cursorIndexOfVoteKey);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query holder lives as long as this callable, because every refresh reuses it.
        _statement.release();
      }
    });
  }
}
