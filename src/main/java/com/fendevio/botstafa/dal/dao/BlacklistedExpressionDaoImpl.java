/*
 * Reads and writes BlacklistedExpression rows through Room. The constructor compiles one insert,
 * delete, update and delete-all statement. Each write method wraps one of them in a deferred
 * Completable or Single that runs inside its own transaction. getAll pairs each row with its
 * Timeout in three steps: it collects the distinct timeoutIds, loads those Timeout rows through
 * fetchRelationshipTimeout into a shared LongSparseArray, then rewinds the cursor to build the
 * holders. getAllItems reads the rows alone. Both reads return LiveData that Room's invalidation
 * tracker re-queries when an observed table changes.
 */
package com.fendevio.botstafa.dal.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.Timeout;
import app.model.BlacklistedExpression;
import app.model.holder.BlacklistedExpressionWithTimeout;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the BlacklistedExpression table. BlacklistedExpression carries the row: entityId
 * is blacklistedExpressionId. Each write reaches
 * database.setTransactionSuccessful() only after its statement succeeds. database.endTransaction() sits in a finally block and runs
 * either way.
 */
public final class BlacklistedExpressionDaoImpl extends BlacklistedExpressionDao {
    /**
     * Shared by the adapters and every deferred callable below; each write or getAll call opens
     * its own transaction on it.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter<BlacklistedExpression> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<BlacklistedExpression> deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<BlacklistedExpression> updateAdapter;
    private final SharedSQLiteStatement deleteAllStatement;

    public BlacklistedExpressionDaoImpl(RoomDatabase database) {
        this.database = database;
        // Binding order matches the column list: 1 id, 2 expression, 3 timeoutId. nullif(?, 0)
        // binds NULL as the key when entityId is still 0, while an entityId of 5 is bound as 5.
        this.insertionAdapter = new EntityInsertionAdapter<BlacklistedExpression>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, BlacklistedExpression viewer) {
                statement.bindLong(1, viewer.entityId);
                // A null expression goes through bindNull, so it is stored as SQL NULL.
                if (viewer.expression == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, viewer.expression);
                }
                statement.bindLong(3, viewer.timeoutId);
            }

            @Override
            public String createQuery() {
                // INSERT OR ABORT means a conflict such as a duplicate key throws, so the caller
                // skips setTransactionSuccessful and the transaction rolls back.
                return "INSERT OR ABORT INTO `BlacklistedExpression` (`blacklistedExpressionId`,`expression`,`timeoutId`) VALUES (nullif(?, 0),?,?)";
            }
        };
        // Only the key is bound, so the row is matched by blacklistedExpressionId alone and the
        // object's other fields play no part.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<BlacklistedExpression>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, BlacklistedExpression viewer) {
                statement.bindLong(1, viewer.entityId);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `BlacklistedExpression` WHERE `blacklistedExpressionId` = ?";
            }
        };
        // The id is bound twice, at 1 for SET and at 4 for WHERE, so the matched row keeps its key
        // and takes the object's expression and timeoutId. An object whose id matches no row
        // changes nothing and raises no error.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<BlacklistedExpression>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, BlacklistedExpression viewer) {
                statement.bindLong(1, viewer.entityId);
                if (viewer.expression == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, viewer.expression);
                }
                statement.bindLong(3, viewer.timeoutId);
                statement.bindLong(4, viewer.entityId);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `BlacklistedExpression` SET `blacklistedExpressionId` = ?,`expression` = ?,`timeoutId` = ? WHERE `blacklistedExpressionId` = ?";
            }
        };
        // Compiled once and reused across deleteAll calls through acquire and release.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every BlacklistedExpression row is removed.
                return "DELETE FROM BlacklistedExpression";
            }
        };
    }

    @Override
    public LiveData<List<BlacklistedExpressionWithTimeout>> getAll() {
        // Taken from Room's statement pool once per LiveData and reused on every re-query; it
        // returns to the pool only through finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM BlacklistedExpression", 0);
        // Observing Timeout as well as BlacklistedExpression means an edit to a Timeout also
        // re-runs this query; the true flag marks the computation as transactional.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"Timeout", "BlacklistedExpression"}, true, new Callable<List<BlacklistedExpressionWithTimeout>>() {
            @Override
            public List<BlacklistedExpressionWithTimeout> call() {
                // The expressions and their timeouts are read inside one transaction.
                BlacklistedExpressionDaoImpl.this.database.beginTransaction();
                try {
                    Cursor _cursor = DBUtil.query(BlacklistedExpressionDaoImpl.this.database, _statement, true, null);
                    try {
                        int _cursorIndexOfBlacklistedExpressionId = CursorUtil.getColumnIndexOrThrow(_cursor, "blacklistedExpressionId");
                        int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "expression");
                        int _cursorIndexOfJoinedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "timeoutId");
                        // Keys are timeoutIds with null placeholder values, and repeats collapse:
                        // rows with timeoutId 3, 3 and 7 give keys {3, 7} and one lookup query
                        // with two parameters.
                        LongSparseArray<Timeout> _collectionItem = new LongSparseArray<>();
                        while (_cursor.moveToNext()) {
                            // A NULL timeoutId adds no key, and that row ends up with a null
                            // timeout.
                            if (!_cursor.isNull(_cursorIndexOfJoinedAt)) {
                                _collectionItem.put(_cursor.getLong(_cursorIndexOfJoinedAt), null);
                            }
                        }
                        // Rewinds to before the first row so the second loop reads every row
                        // again. Without it the cursor is already exhausted and the result would
                        // be an empty list.
                        _cursor.moveToPosition(-1);
                        // Fills in each key's value with its Timeout; an id with no Timeout row
                        // keeps null.
                        BlacklistedExpressionDaoImpl.this.fetchRelationshipTimeout(_collectionItem);
                        // Presized to the row count, with one BlacklistedExpressionWithTimeout per row in cursor order.
                        List<BlacklistedExpressionWithTimeout> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            Timeout timeout = null;
                            BlacklistedExpression _item;
                            // A BlacklistedExpression is built unless all three columns are NULL, in which case
                            // blacklistedExpression stays null.
                            if (!(_cursor.isNull(_cursorIndexOfBlacklistedExpressionId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfJoinedAt))) {
                                _item = new BlacklistedExpression();
                                _item.entityId = _cursor.getLong(_cursorIndexOfBlacklistedExpressionId);
                                _item.expression = _cursor.getString(_cursorIndexOfName);
                                _item.timeoutId = _cursor.getLong(_cursorIndexOfJoinedAt);
                            } else {
                                _item = null;
                            }
                            // Looks up the Timeout loaded above; it stays null when the id had no
                            // matching Timeout row.
                            if (!_cursor.isNull(_cursorIndexOfJoinedAt)) {
                                timeout = (Timeout) _collectionItem.get(_cursor.getLong(_cursorIndexOfJoinedAt));
                            }
                            BlacklistedExpressionWithTimeout item = new BlacklistedExpressionWithTimeout();
                            item.blacklistedExpression = _item;
                            item.timeout = timeout;
                            _result.add(item);
                        }
                        // Reached only after every row is mapped; a throw skips it, and endTransaction() still
                        // runs in the outer finally.
                        BlacklistedExpressionDaoImpl.this.database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Closed before the outer finally ends the transaction, on success or
                        // failure alike.
                        _cursor.close();
                    }
                } finally {
                    BlacklistedExpressionDaoImpl.this.database.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                // Runs when the callable is garbage-collected and returns the pooled statement;
                // until then every re-query reuses it.
                _statement.release();
            }
        });
    }

    // Loads the Timeout rows for the keys of the given map and stores them as its values.
    private void fetchRelationshipTimeout(LongSparseArray<Timeout> timeouts) {
        // An empty map issues no query and leaves nothing to fill.
        if (!timeouts.isEmpty()) {
            // Keys are queried in batches of at most 999.
            if (timeouts.size() > 999) {
                LongSparseArray<Timeout> _tmpCollection = new LongSparseArray<>(999);
                int _collectionKeySize = timeouts.size();
                int _tmpIndex = 0;
                int _mapIndex = 0;
                while (_tmpIndex < _collectionKeySize) {
                    // _tmpIndex walks every key of the full map while _mapIndex counts keys in the
                    // current batch; a full batch is flushed and replaced with a fresh map.
                    _tmpCollection.put(timeouts.keyAt(_tmpIndex), null);
                    _mapIndex++;
                    if (_mapIndex == 999) {
                        fetchRelationshipTimeout(_tmpCollection);
                        timeouts.putAll(_tmpCollection);
                        _tmpCollection = new LongSparseArray<>(999);
                        _mapIndex = 0;
                    }
                    _tmpIndex++;
                }
                // Flushes the last partial batch. With exactly 1998 keys _mapIndex is 0 here, so
                // nothing is left to send.
                if (_mapIndex > 0) {
                    fetchRelationshipTimeout(_tmpCollection);
                    timeouts.putAll(_tmpCollection);
                    return;
                }
                return;
            }
            final StringBuilder sb = StringUtil.newStringBuilder();
            // The columns are named so the lookups below can find them by name.
            sb.append("SELECT `timeoutId`,`timeoutLength`,`title`,`timeoutMessage` FROM `Timeout` WHERE `timeoutId` IN (");
            int _inputSize = timeouts.size();
            // Appends one ? per key, so three keys give IN (?,?,?), and acquire is told the same
            // argument count.
            StringUtil.appendPlaceholders(sb, _inputSize);
            sb.append(")");
            RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(sb.toString(), 0 + _inputSize);
            // Bind positions start at 1 and follow key order from keyAt(0) upward, matching the
            // placeholders.
            int _argIndex = 1;
            for (int i = 0; i < timeouts.size(); i++) {
                _stmt.bindLong(_argIndex, timeouts.keyAt(i));
                _argIndex++;
            }
            // When reached from getAll, this runs inside getAll's open transaction.
            Cursor _cursor = DBUtil.query(this.database, _stmt, false, null);
            try {
                int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "timeoutId");
                // getColumnIndex returns -1 for a missing column instead of throwing. Without the
                // key column no Timeout is built and every value stays null; any other missing
                // column leaves its field at the default.
                if (_itemKeyIndex != -1) {
                    int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "timeoutId");
                    int _cursorIndexOfCount = CursorUtil.getColumnIndex(_cursor, "timeoutLength");
                    int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "title");
                    int _cursorIndexOfJoinedAt = CursorUtil.getColumnIndex(_cursor, "timeoutMessage");
                    while (_cursor.moveToNext()) {
                        if (!_cursor.isNull(_itemKeyIndex)) {
                            long _tmpKey = _cursor.getLong(_itemKeyIndex);
                            // Only requested keys are filled; a row whose id is not in the map is
                            // skipped.
                            if (timeouts.containsKey(_tmpKey)) {
                                Timeout _tmpRelation = new Timeout();
                                if (_cursorIndexOfId != -1) {
                                    _tmpRelation.id = _cursor.getLong(_cursorIndexOfId);
                                }
                                if (_cursorIndexOfCount != -1) {
                                    _tmpRelation.length = _cursor.getInt(_cursorIndexOfCount);
                                }
                                if (_cursorIndexOfName != -1) {
                                    _tmpRelation.title = _cursor.getString(_cursorIndexOfName);
                                }
                                if (_cursorIndexOfJoinedAt != -1) {
                                    _tmpRelation.message = _cursor.getString(_cursorIndexOfJoinedAt);
                                }
                                // Replaces the null placeholder, so the caller finds the Timeout
                                // under its id.
                                timeouts.put(_tmpKey, _tmpRelation);
                            }
                        }
                    }
                }
            } finally {
                _cursor.close();
            }
        }
    }

    @Override
    public Completable delete(final BlacklistedExpression viewer) {
        // Deferred: nothing runs until subscription, and each subscription deletes again in a new
        // transaction.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                BlacklistedExpressionDaoImpl.this.database.beginTransaction();
                try {
                    // Binds the object's id and runs the DELETE; if no row matches, nothing is
                    // deleted and the Completable still completes.
                    BlacklistedExpressionDaoImpl.this.deletionAdapter.handle(viewer);
                    BlacklistedExpressionDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    BlacklistedExpressionDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    @Override
    public Single<Long[]> insertAll(final List<BlacklistedExpression> viewers) {
        return Single.fromCallable(new Callable<Long[]>() {
            @Override
            public Long[] call() {
                BlacklistedExpressionDaoImpl.this.database.beginTransaction();
                try {
                    // The whole list is inserted in one transaction, so if any insert throws, the
                    // earlier rows are rolled back too and the Single errors. The array holds one
                    // id per list element, in list order.
                    Long[] _result = (Long[]) BlacklistedExpressionDaoImpl.this.insertionAdapter.insertAndReturnIdsArrayBox(viewers);
                    BlacklistedExpressionDaoImpl.this.database.setTransactionSuccessful();
                    return _result;
                } finally {
                    BlacklistedExpressionDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    /**
     * The shared statement is released in finally after endTransaction(), so it is handed back even when the
     * delete throws.
     */
    @Override
    public Completable deleteAll() {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                // Takes the shared compiled statement instead of compiling the DELETE again.
                SupportSQLiteStatement _stmt = BlacklistedExpressionDaoImpl.this.deleteAllStatement.acquire();
                BlacklistedExpressionDaoImpl.this.database.beginTransaction();
                try {
                    // The count of deleted rows is discarded, and an empty table completes
                    // normally.
                    _stmt.executeUpdateDelete();
                    BlacklistedExpressionDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    BlacklistedExpressionDaoImpl.this.database.endTransaction();
                    BlacklistedExpressionDaoImpl.this.deleteAllStatement.release(_stmt);
                }
            }
        });
    }

    @Override
    public Single<Long> insert(final BlacklistedExpression viewer) {
        return Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                BlacklistedExpressionDaoImpl.this.database.beginTransaction();
                try {
                    // Returns the new row's id, boxed for the Single; a conflict throws here
                    // instead and the Single signals the error.
                    long _result = BlacklistedExpressionDaoImpl.this.insertionAdapter.insertAndReturnId(viewer);
                    BlacklistedExpressionDaoImpl.this.database.setTransactionSuccessful();
                    return Long.valueOf(_result);
                } finally {
                    BlacklistedExpressionDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    /**
     * Only BlacklistedExpression is observed, so Timeout edits do not refresh this list. Unlike
     * getAll, every row yields a BlacklistedExpression, with no all-NULL check.
     */
    @Override
    public LiveData<List<BlacklistedExpression>> getAllItems() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM BlacklistedExpression", 0);
        // false means that, unlike getAll, this read is not wrapped in a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"BlacklistedExpression"}, false, new Callable<List<BlacklistedExpression>>() {
            @Override
            public List<BlacklistedExpression> call() {
                Cursor _cursor = DBUtil.query(BlacklistedExpressionDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfBlacklistedExpressionId = CursorUtil.getColumnIndexOrThrow(_cursor, "blacklistedExpressionId");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "expression");
                    int _cursorIndexOfJoinedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "timeoutId");
                    List<BlacklistedExpression> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        BlacklistedExpression _item = new BlacklistedExpression();
                        _item.entityId = _cursor.getLong(_cursorIndexOfBlacklistedExpressionId);
                        _item.expression = _cursor.getString(_cursorIndexOfName);
                        _item.timeoutId = _cursor.getLong(_cursorIndexOfJoinedAt);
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
    public Completable update(final BlacklistedExpression viewer) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                BlacklistedExpressionDaoImpl.this.database.beginTransaction();
                try {
                    // Runs the four-parameter UPDATE built in the constructor. An UPDATE OR ABORT
                    // conflict throws, the transaction is not marked successful, and the
                    // Completable errors.
                    BlacklistedExpressionDaoImpl.this.updateAdapter.handle(viewer);
                    BlacklistedExpressionDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    BlacklistedExpressionDaoImpl.this.database.endTransaction();
                }
            }
        });
    }
}
