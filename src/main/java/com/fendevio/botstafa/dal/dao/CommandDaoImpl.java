/*
 * Stores CustomCommand objects in the Command table through Room. The constructor compiles four
 * statements once. delete, insertAll, insert, update and deleteAll each wrap one of them in a
 * deferred Completable or Single that runs inside its own transaction when subscribed. getAllItems
 * returns LiveData that re-reads the whole table each time the invalidation tracker reports a
 * change to Command, and maps each row back to a CustomCommand.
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

import app.model.CustomCommand;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the Command table. CustomCommand maps entityId to commandId, trigger to trigger,
 * response to message and modOnly to isModeratorOnly. Writes follow the same pattern as
 * BlacklistedExpressionDaoImpl: database.setTransactionSuccessful() is reached only on success, and database.endTransaction() runs in
 * finally.
 */
public final class CommandDaoImpl extends CommandDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<CustomCommand> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<CustomCommand> deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<CustomCommand> updateAdapter;
    private final SharedSQLiteStatement deleteAllStatement;

    public CommandDaoImpl(RoomDatabase database) {
        this.database = database;
        // Binding order matches the column list. nullif(?, 0) binds NULL as the key when entityId
        // is 0, while an id such as 4 is bound as 4. A null trigger or response is stored as SQL
        // NULL.
        this.insertionAdapter = new EntityInsertionAdapter<CustomCommand>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, CustomCommand command) {
                statement.bindLong(1, command.entityId);
                if (command.trigger == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, command.trigger);
                }
                if (command.response == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, command.response);
                }
                // modOnly is stored as an integer, with true as 1 and false as 0.
                statement.bindLong(4, command.modOnly ? 1 : 0);
            }

            @Override
            public String createQuery() {
                // INSERT OR ABORT means a conflicting row throws, so the calling transaction is
                // not marked successful and rolls back.
                return "INSERT OR ABORT INTO `Command` (`commandId`,`trigger`,`message`,`isModeratorOnly`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        // Matches on commandId only; the passed object's trigger, response and modOnly are not
        // used.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<CustomCommand>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, CustomCommand command) {
                statement.bindLong(1, command.entityId);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `Command` WHERE `commandId` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<CustomCommand>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, CustomCommand command) {
                statement.bindLong(1, command.entityId);
                if (command.trigger == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, command.trigger);
                }
                if (command.response == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, command.response);
                }
                statement.bindLong(4, command.modOnly ? 1 : 0);
                // The id is bound twice, at 1 in SET and at 5 in WHERE, so the matched row keeps
                // its key. An id that matches no row changes nothing and raises no error.
                statement.bindLong(5, command.entityId);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `Command` SET `commandId` = ?,`trigger` = ?,`message` = ?,`isModeratorOnly` = ? WHERE `commandId` = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // No filter, so every Command row is cleared.
                return "DELETE FROM Command";
            }
        };
    }

    @Override
    public Completable delete(final CustomCommand command) {
        // Deferred: nothing happens until subscription, and each subscription repeats the delete.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                CommandDaoImpl.this.database.beginTransaction();
                try {
                    CommandDaoImpl.this.deletionAdapter.handle(command);
                    CommandDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    CommandDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    @Override
    public Single<Long[]> insertAll(final List<CustomCommand> commands) {
        return Single.fromCallable(new Callable<Long[]>() {
            @Override
            public Long[] call() {
                CommandDaoImpl.this.database.beginTransaction();
                try {
                    // One transaction covers the whole list, so one failing insert rolls back
                    // those before it. The result holds one id per element, in list order.
                    Long[] _result = (Long[]) CommandDaoImpl.this.insertionAdapter.insertAndReturnIdsArrayBox(commands);
                    CommandDaoImpl.this.database.setTransactionSuccessful();
                    return _result;
                } finally {
                    CommandDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable deleteAll() {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                // Reuses the DELETE compiled in the constructor; the finally block hands it back
                // after endTransaction, even on failure.
                SupportSQLiteStatement _stmt = CommandDaoImpl.this.deleteAllStatement.acquire();
                CommandDaoImpl.this.database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    CommandDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    CommandDaoImpl.this.database.endTransaction();
                    CommandDaoImpl.this.deleteAllStatement.release(_stmt);
                }
            }
        });
    }

    @Override
    public Single<Long> insert(final CustomCommand command) {
        return Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                CommandDaoImpl.this.database.beginTransaction();
                try {
                    // Id of the new row; a conflict throws here instead and the Single errors.
                    long _result = CommandDaoImpl.this.insertionAdapter.insertAndReturnId(command);
                    CommandDaoImpl.this.database.setTransactionSuccessful();
                    return Long.valueOf(_result);
                } finally {
                    CommandDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    @Override
    public LiveData<List<CustomCommand>> getAllItems() {
        // A pooled statement, reused on each re-query and released only by finalize once the
        // callable is collected.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Command", 0);
        // Observes only Command, and false means the read is not wrapped in a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"Command"}, false, new Callable<List<CustomCommand>>() {
            @Override
            public List<CustomCommand> call() {
                Cursor _cursor = DBUtil.query(CommandDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfCommandId = CursorUtil.getColumnIndexOrThrow(_cursor, "commandId");
                    int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger");
                    int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
                    int _cursorIndexOfIsModeratorOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "isModeratorOnly");
                    List<CustomCommand> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        CustomCommand _item = new CustomCommand();
                        _item.entityId = _cursor.getLong(_cursorIndexOfCommandId);
                        _item.trigger = _cursor.getString(_cursorIndexOfTrigger);
                        _item.response = _cursor.getString(_cursorIndexOfMessage);
                        // Any non-zero stored value reads as true, so 1 maps to true and 0 to
                        // false.
                        boolean isModeratorOnly = false;
                        if (_cursor.getInt(_cursorIndexOfIsModeratorOnly) != 0) {
                            isModeratorOnly = true;
                        }
                        _item.modOnly = isModeratorOnly;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Completable update(final CustomCommand command) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                CommandDaoImpl.this.database.beginTransaction();
                try {
                    // An UPDATE OR ABORT conflict throws here, which skips
                    // setTransactionSuccessful, so endTransaction rolls the change back.
                    CommandDaoImpl.this.updateAdapter.handle(command);
                    CommandDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    CommandDaoImpl.this.database.endTransaction();
                }
            }
        });
    }
}
