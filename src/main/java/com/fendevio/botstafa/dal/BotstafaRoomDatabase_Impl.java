/*
 * Defines the app's nine-table SQLite schema through Room: it creates each table with its unique
 * indexes and foreign keys, checks an existing file against that expected shape when it opens, and
 * hands out nine lazily built DAO objects. Room calls createOpenHelper to get a helper whose
 * delegate runs the create, open, migration and validation steps, and createInvalidationTracker
 * registers the same nine table names so observers hear about writes to them. clearAllTables
 * deletes every row in one transaction and then compacts the file. Each DAO getter passes this
 * instance to its DAO as the database handle and caches the DAO in a volatile field guarded by
 * this object's monitor.
 */
package com.fendevio.botstafa.dal;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.fendevio.botstafa.dal.dao.BlacklistedExpressionDao;
import com.fendevio.botstafa.dal.dao.BlacklistedExpressionDaoImpl;
import com.fendevio.botstafa.dal.dao.CommandDao;
import com.fendevio.botstafa.dal.dao.CommandDaoImpl;
import com.fendevio.botstafa.dal.dao.GiveawayParticipantDao;
import com.fendevio.botstafa.dal.dao.GiveawayParticipantDaoImpl;
import com.fendevio.botstafa.dal.dao.AbstractHighlightDao;
import com.fendevio.botstafa.dal.dao.HighlightDaoImpl;
import com.fendevio.botstafa.dal.dao.AbstractPollOptionDao;
import com.fendevio.botstafa.dal.dao.PollOptionDaoImpl;
import com.fendevio.botstafa.dal.dao.AbstractSessionDao;
import com.fendevio.botstafa.dal.dao.SessionDaoImpl;
import com.fendevio.botstafa.dal.dao.AbstractEntityDao;
import com.fendevio.botstafa.dal.dao.StatisticsDaoImpl;
import com.fendevio.botstafa.dal.dao.TimedMessageDao;
import com.fendevio.botstafa.dal.dao.TimedMessageDaoImpl;
import com.fendevio.botstafa.dal.dao.TimeoutDao;
import com.fendevio.botstafa.dal.dao.TimeoutDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Final subclass of BotstafaRoomDatabase that supplies the concrete helper, change tracker and DAO
 * instances for the getters the parent declares, which is why each one carries an Override
 * annotation.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BotstafaRoomDatabase_Impl extends BotstafaRoomDatabase {
  // Each DAO field starts null and is assigned at most once by its getter; volatile makes a fully
  // built instance visible to threads that read the field outside the lock.
  private volatile BlacklistedExpressionDao blacklistedExpressionDao;

  private volatile CommandDao commandDao;

  private volatile GiveawayParticipantDao giveawayParticipantDao;

  private volatile AbstractHighlightDao highlightDao;

  private volatile AbstractPollOptionDao pollOptionDao;

  private volatile AbstractSessionDao sessionDao;

  // Declared with the broader AbstractEntityDao type, but getStatisticsDao always stores a
  // StatisticsDaoImpl here.
  private volatile AbstractEntityDao statisticsDao;

  private volatile TimedMessageDao timedMessageDao;

  private volatile TimeoutDao timeoutDao;

  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread, because the deletes, the checkpoint and VACUUM
    // below all block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // From API 21, foreign key checks can be deferred until commit; older platforms instead switch
    // enforcement off for the whole connection around the deletes.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= 21;
    try {
      // SQLite ignores a change to foreign_keys while a transaction is open, so this must run
      // before beginTransaction.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferring checks to commit lets the deletes below run in any order. For example,
        // BlacklistedExpression rows that reference Timeout cannot block emptying Timeout, and
        // because every table is empty at commit, no violation is left to report.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `BlacklistedExpression`");
      _db.execSQL("DELETE FROM `Command`");
      _db.execSQL("DELETE FROM `Highlight`");
      _db.execSQL("DELETE FROM `PollOption`");
      _db.execSQL("DELETE FROM `Statistics`");
      _db.execSQL("DELETE FROM `Session`");
      _db.execSQL("DELETE FROM `TimedMessage`");
      _db.execSQL("DELETE FROM `Timeout`");
      _db.execSQL("DELETE FROM `GiveawayParticipant`");
      // Without this mark, endTransaction in the finally block would roll back every delete.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Restores the ON state that onOpen sets, even when a delete threw.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full checkpoint moves the write-ahead log's contents into the main file so the VACUUM
      // below can reclaim the freed pages; the returned cursor is closed right away.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when this call was nested in a
      // caller's outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps are empty and only the nine table names passed
    // below are tracked for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BlacklistedExpression",
        "Command", "Highlight", "PollOption", "Session", "Statistics", "TimedMessage", "Timeout",
        "GiveawayParticipant");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 given to the delegate is the schema version. The first string passed after the
    // delegate equals the one createAllTables writes into room_master_table, and RoomOpenHelper
    // compares these strings to decide whether an existing file matches this schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // BlacklistedExpression references Timeout before Timeout is created; SQLite resolves
        // foreign key targets only when rows are written, so this creation order works.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BlacklistedExpression` (`blacklistedExpressionId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `expression` TEXT NOT NULL, `timeoutId` INTEGER NOT NULL, FOREIGN KEY(`timeoutId`) REFERENCES `Timeout`(`timeoutId`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Inserting a second row with the same expression fails with a constraint error; the plain
        // timeoutId index serves lookups and the foreign key checks made when Timeout rows change.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_BlacklistedExpression_expression` ON `BlacklistedExpression` (`expression`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_BlacklistedExpression_timeoutId` ON `BlacklistedExpression` (`timeoutId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Command` (`commandId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trigger` TEXT NOT NULL, `message` TEXT, `isModeratorOnly` INTEGER NOT NULL)");
        // Each command trigger may appear only once among commands; the same text may still appear
        // in PollOption, whose unique index is separate.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Command_trigger` ON `Command` (`trigger`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Highlight` (`highlightId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dateTimeMillis` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PollOption` (`pollOptionId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `optionText` TEXT, `trigger` TEXT)");
        // trigger is nullable here, and SQLite treats NULLs as distinct in a unique index, so many
        // options may have no trigger while every non-null trigger stays unique.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_PollOption_trigger` ON `PollOption` (`trigger`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Session` (`sessionId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start` INTEGER NOT NULL, `end` INTEGER NOT NULL)");
        // The foreign key is on statisticsId, so with enforcement on, a Statistics row with
        // statisticsId 3 needs a Session row with sessionId 3; the sessionId column carries no
        // constraint of its own.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Statistics` (`statisticsId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `received` INTEGER NOT NULL, `timeouts` INTEGER NOT NULL, `sent` INTEGER NOT NULL, `commands` INTEGER NOT NULL, `caps` INTEGER NOT NULL, `links` INTEGER NOT NULL, `blacklistTriggered` INTEGER NOT NULL, `giveawayParticipations` INTEGER NOT NULL, `pollParticipations` INTEGER NOT NULL, `highlightsCount` INTEGER NOT NULL, `timeConnected` INTEGER NOT NULL, `sessionId` INTEGER NOT NULL, FOREIGN KEY(`statisticsId`) REFERENCES `Session`(`sessionId`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TimedMessage` (`timedMessageId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `minutes` INTEGER NOT NULL, `messageLimit` INTEGER NOT NULL, `message` TEXT, `minutesLeft` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Timeout` (`timeoutId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timeoutLength` INTEGER NOT NULL, `title` TEXT NOT NULL, `timeoutMessage` TEXT NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Timeout_title` ON `Timeout` (`title`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GiveawayParticipant` (`participantId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
        // As with PollOption.trigger, a nullable unique column: several participants may have a
        // NULL name, but no two can share the same non-null name.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_GiveawayParticipant_name` ON `GiveawayParticipant` (`name`)");
        // The master table keeps a single row under a fixed id; INSERT OR REPLACE overwrites it
        // rather than failing if creation runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e62e58ea75823820a0c4fcb876a5f6c0')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room discards data for a migration it cannot perform. IF EXISTS keeps it from
        // failing on a partly created file, and registered callbacks are told only after every
        // table is gone.
        _db.execSQL("DROP TABLE IF EXISTS `BlacklistedExpression`");
        _db.execSQL("DROP TABLE IF EXISTS `Command`");
        _db.execSQL("DROP TABLE IF EXISTS `Highlight`");
        _db.execSQL("DROP TABLE IF EXISTS `PollOption`");
        _db.execSQL("DROP TABLE IF EXISTS `Session`");
        _db.execSQL("DROP TABLE IF EXISTS `Statistics`");
        _db.execSQL("DROP TABLE IF EXISTS `TimedMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `Timeout`");
        _db.execSQL("DROP TABLE IF EXISTS `GiveawayParticipant`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a new file and does nothing beyond forwarding to the
        // registered callbacks, in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Storing the handle first lets the parent class and the tracker use this connection.
        // SQLite starts each connection with foreign keys off, so they are switched on at every
        // open; without this, the REFERENCES clauses above are not enforced.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares change tracking on this connection before any callback gets a chance to write.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migration steps alter tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Tables are checked one at a time: the expected columns, foreign keys and indexes are
        // compared with what TableInfo.read finds in the file, and the first mismatch returns a
        // failure that names the entity and prints both descriptions.
        final HashMap<String, TableInfo.Column> _columnsBlacklistedExpression = new HashMap<String, TableInfo.Column>(3);
        // Arguments are name, declared type, NOT NULL flag, position in the primary key (1 for the
        // id column, 0 for all others) and default value (none for any column here).
        _columnsBlacklistedExpression.put("blacklistedExpressionId", new TableInfo.Column("blacklistedExpressionId", "INTEGER", true, 1, null, 1));
        _columnsBlacklistedExpression.put("expression", new TableInfo.Column("expression", "TEXT", true, 0, null, 1));
        _columnsBlacklistedExpression.put("timeoutId", new TableInfo.Column("timeoutId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlacklistedExpression = new HashSet<TableInfo.ForeignKey>(1);
        // The expected key must match the CREATE statement exactly, including both NO ACTION
        // rules, or validation fails.
        _foreignKeysBlacklistedExpression.add(new TableInfo.ForeignKey("Timeout", "NO ACTION", "NO ACTION", Arrays.asList("timeoutId"), Arrays.asList("timeoutId")));
        final HashSet<TableInfo.Index> _indicesBlacklistedExpression = new HashSet<TableInfo.Index>(2);
        _indicesBlacklistedExpression.add(new TableInfo.Index("index_BlacklistedExpression_expression", true, Arrays.asList("expression")));
        _indicesBlacklistedExpression.add(new TableInfo.Index("index_BlacklistedExpression_timeoutId", false, Arrays.asList("timeoutId")));
        final TableInfo _infoBlacklistedExpression = new TableInfo("BlacklistedExpression", _columnsBlacklistedExpression, _foreignKeysBlacklistedExpression, _indicesBlacklistedExpression);
        final TableInfo _existingBlacklistedExpression = TableInfo.read(_db, "BlacklistedExpression");
        // If the file lacks, for example, the unique index on expression, equality fails and Room
        // refuses to open the database with this message.
        if (!_infoBlacklistedExpression.equals(_existingBlacklistedExpression)) {
          return new RoomOpenHelper.ValidationResult(false, "BlacklistedExpression(com.fendevio.botstafa.model.BlacklistedExpression).\n"
                  + " Expected:\n" + _infoBlacklistedExpression + "\n"
                  + " Found:\n" + _existingBlacklistedExpression);
        }
        final HashMap<String, TableInfo.Column> _columnsCommand = new HashMap<String, TableInfo.Column>(4);
        _columnsCommand.put("commandId", new TableInfo.Column("commandId", "INTEGER", true, 1, null, 1));
        _columnsCommand.put("trigger", new TableInfo.Column("trigger", "TEXT", true, 0, null, 1));
        // message is the only nullable Command column, so its flag is false to match the CREATE
        // statement; changing one without the other makes validation fail.
        _columnsCommand.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        _columnsCommand.put("isModeratorOnly", new TableInfo.Column("isModeratorOnly", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommand = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommand = new HashSet<TableInfo.Index>(1);
        _indicesCommand.add(new TableInfo.Index("index_Command_trigger", true, Arrays.asList("trigger")));
        final TableInfo _infoCommand = new TableInfo("Command", _columnsCommand, _foreignKeysCommand, _indicesCommand);
        final TableInfo _existingCommand = TableInfo.read(_db, "Command");
        if (!_infoCommand.equals(_existingCommand)) {
          return new RoomOpenHelper.ValidationResult(false, "Command(com.fendevio.botstafa.model.Command).\n"
                  + " Expected:\n" + _infoCommand + "\n"
                  + " Found:\n" + _existingCommand);
        }
        final HashMap<String, TableInfo.Column> _columnsHighlight = new HashMap<String, TableInfo.Column>(2);
        _columnsHighlight.put("highlightId", new TableInfo.Column("highlightId", "INTEGER", true, 1, null, 1));
        _columnsHighlight.put("dateTimeMillis", new TableInfo.Column("dateTimeMillis", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHighlight = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHighlight = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHighlight = new TableInfo("Highlight", _columnsHighlight, _foreignKeysHighlight, _indicesHighlight);
        final TableInfo _existingHighlight = TableInfo.read(_db, "Highlight");
        if (!_infoHighlight.equals(_existingHighlight)) {
          return new RoomOpenHelper.ValidationResult(false, "Highlight(com.fendevio.botstafa.model.Highlight).\n"
                  + " Expected:\n" + _infoHighlight + "\n"
                  + " Found:\n" + _existingHighlight);
        }
        final HashMap<String, TableInfo.Column> _columnsPollOption = new HashMap<String, TableInfo.Column>(3);
        _columnsPollOption.put("pollOptionId", new TableInfo.Column("pollOptionId", "INTEGER", true, 1, null, 1));
        _columnsPollOption.put("optionText", new TableInfo.Column("optionText", "TEXT", false, 0, null, 1));
        // Both PollOption text columns are nullable, matching their CREATE statement; only the id
        // is flagged NOT NULL.
        _columnsPollOption.put("trigger", new TableInfo.Column("trigger", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPollOption = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPollOption = new HashSet<TableInfo.Index>(1);
        _indicesPollOption.add(new TableInfo.Index("index_PollOption_trigger", true, Arrays.asList("trigger")));
        final TableInfo _infoPollOption = new TableInfo("PollOption", _columnsPollOption, _foreignKeysPollOption, _indicesPollOption);
        final TableInfo _existingPollOption = TableInfo.read(_db, "PollOption");
        if (!_infoPollOption.equals(_existingPollOption)) {
          return new RoomOpenHelper.ValidationResult(false, "PollOption(com.fendevio.botstafa.model.PollOption).\n"
                  + " Expected:\n" + _infoPollOption + "\n"
                  + " Found:\n" + _existingPollOption);
        }
        final HashMap<String, TableInfo.Column> _columnsSession = new HashMap<String, TableInfo.Column>(3);
        _columnsSession.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 1, null, 1));
        _columnsSession.put("start", new TableInfo.Column("start", "INTEGER", true, 0, null, 1));
        _columnsSession.put("end", new TableInfo.Column("end", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSession = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSession = new TableInfo("Session", _columnsSession, _foreignKeysSession, _indicesSession);
        final TableInfo _existingSession = TableInfo.read(_db, "Session");
        if (!_infoSession.equals(_existingSession)) {
          return new RoomOpenHelper.ValidationResult(false, "Session(com.fendevio.botstafa.model.Session).\n"
                  + " Expected:\n" + _infoSession + "\n"
                  + " Found:\n" + _existingSession);
        }
        // The capacity of 13 matches the thirteen columns put below, all INTEGER and NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsStatistics = new HashMap<String, TableInfo.Column>(13);
        _columnsStatistics.put("statisticsId", new TableInfo.Column("statisticsId", "INTEGER", true, 1, null, 1));
        _columnsStatistics.put("received", new TableInfo.Column("received", "INTEGER", true, 0, null, 1));
        _columnsStatistics.put("timeouts", new TableInfo.Column("timeouts", "INTEGER", true, 0, null, 1));
        _columnsStatistics.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, 1));
        _columnsStatistics.put("commands", new TableInfo.Column("commands", "INTEGER", true, 0, null, 1));
        _columnsStatistics.put("caps", new TableInfo.Column("caps", "INTEGER", true, 0, null, 1));
        _columnsStatistics.put("links", new TableInfo.Column("links", "INTEGER", true, 0, null, 1));
        _columnsStatistics.put("blacklistTriggered", new TableInfo.Column("blacklistTriggered", "INTEGER", true, 0, null, 1));
        _columnsStatistics.put("giveawayParticipations", new TableInfo.Column("giveawayParticipations", "INTEGER", true, 0, null, 1));
        _columnsStatistics.put("pollParticipations", new TableInfo.Column("pollParticipations", "INTEGER", true, 0, null, 1));
        _columnsStatistics.put("highlightsCount", new TableInfo.Column("highlightsCount", "INTEGER", true, 0, null, 1));
        _columnsStatistics.put("timeConnected", new TableInfo.Column("timeConnected", "INTEGER", true, 0, null, 1));
        _columnsStatistics.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatistics = new HashSet<TableInfo.ForeignKey>(1);
        // Mirrors the CREATE statement: the local column is statisticsId and the referenced column
        // is Session.sessionId.
        _foreignKeysStatistics.add(new TableInfo.ForeignKey("Session", "NO ACTION", "NO ACTION", Arrays.asList("statisticsId"), Arrays.asList("sessionId")));
        final HashSet<TableInfo.Index> _indicesStatistics = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatistics = new TableInfo("Statistics", _columnsStatistics, _foreignKeysStatistics, _indicesStatistics);
        final TableInfo _existingStatistics = TableInfo.read(_db, "Statistics");
        if (!_infoStatistics.equals(_existingStatistics)) {
          return new RoomOpenHelper.ValidationResult(false, "Statistics(com.fendevio.botstafa.model.Statistics).\n"
                  + " Expected:\n" + _infoStatistics + "\n"
                  + " Found:\n" + _existingStatistics);
        }
        final HashMap<String, TableInfo.Column> _columnsTimedMessage = new HashMap<String, TableInfo.Column>(5);
        _columnsTimedMessage.put("timedMessageId", new TableInfo.Column("timedMessageId", "INTEGER", true, 1, null, 1));
        _columnsTimedMessage.put("minutes", new TableInfo.Column("minutes", "INTEGER", true, 0, null, 1));
        _columnsTimedMessage.put("messageLimit", new TableInfo.Column("messageLimit", "INTEGER", true, 0, null, 1));
        _columnsTimedMessage.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        _columnsTimedMessage.put("minutesLeft", new TableInfo.Column("minutesLeft", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTimedMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTimedMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTimedMessage = new TableInfo("TimedMessage", _columnsTimedMessage, _foreignKeysTimedMessage, _indicesTimedMessage);
        final TableInfo _existingTimedMessage = TableInfo.read(_db, "TimedMessage");
        if (!_infoTimedMessage.equals(_existingTimedMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "TimedMessage(com.fendevio.botstafa.model.TimedMessage).\n"
                  + " Expected:\n" + _infoTimedMessage + "\n"
                  + " Found:\n" + _existingTimedMessage);
        }
        final HashMap<String, TableInfo.Column> _columnsTimeout = new HashMap<String, TableInfo.Column>(4);
        _columnsTimeout.put("timeoutId", new TableInfo.Column("timeoutId", "INTEGER", true, 1, null, 1));
        _columnsTimeout.put("timeoutLength", new TableInfo.Column("timeoutLength", "INTEGER", true, 0, null, 1));
        _columnsTimeout.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsTimeout.put("timeoutMessage", new TableInfo.Column("timeoutMessage", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTimeout = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTimeout = new HashSet<TableInfo.Index>(1);
        // Timeout titles must be unique, which the CREATE statement enforces with
        // index_Timeout_title.
        _indicesTimeout.add(new TableInfo.Index("index_Timeout_title", true, Arrays.asList("title")));
        final TableInfo _infoTimeout = new TableInfo("Timeout", _columnsTimeout, _foreignKeysTimeout, _indicesTimeout);
        final TableInfo _existingTimeout = TableInfo.read(_db, "Timeout");
        if (!_infoTimeout.equals(_existingTimeout)) {
          return new RoomOpenHelper.ValidationResult(false, "Timeout(com.fendevio.botstafa.model.Timeout).\n"
                  + " Expected:\n" + _infoTimeout + "\n"
                  + " Found:\n" + _existingTimeout);
        }
        final HashMap<String, TableInfo.Column> _columnsGiveawayParticipant = new HashMap<String, TableInfo.Column>(2);
        _columnsGiveawayParticipant.put("participantId", new TableInfo.Column("participantId", "INTEGER", true, 1, null, 1));
        _columnsGiveawayParticipant.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGiveawayParticipant = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGiveawayParticipant = new HashSet<TableInfo.Index>(1);
        _indicesGiveawayParticipant.add(new TableInfo.Index("index_GiveawayParticipant_name", true, Arrays.asList("name")));
        final TableInfo _infoGiveawayParticipant = new TableInfo("GiveawayParticipant", _columnsGiveawayParticipant, _foreignKeysGiveawayParticipant, _indicesGiveawayParticipant);
        final TableInfo _existingGiveawayParticipant = TableInfo.read(_db, "GiveawayParticipant");
        if (!_infoGiveawayParticipant.equals(_existingGiveawayParticipant)) {
          return new RoomOpenHelper.ValidationResult(false, "GiveawayParticipant(com.fendevio.botstafa.model.GiveawayParticipant).\n"
                  + " Expected:\n" + _infoGiveawayParticipant + "\n"
                  + " Found:\n" + _existingGiveawayParticipant);
        }
        // Reached only when all nine tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e62e58ea75823820a0c4fcb876a5f6c0", "f7887bdf53891ef973eebdaeebc3d45c");
    // The helper takes the configured database name, and a null name gives an in-memory database.
    // It routes lifecycle events through _openCallback, while the factory from the configuration
    // supplies the concrete SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public BlacklistedExpressionDao getBlacklistedExpressionDao() {
    // Double-checked locking: the unsynchronized read serves every call once the field is set, and
    // the second check inside the lock stops two threads that both saw null from building two
    // instances.
    if (blacklistedExpressionDao != null) {
      return blacklistedExpressionDao;
    } else {
      synchronized(this) {
        if(blacklistedExpressionDao == null) {
          blacklistedExpressionDao = new BlacklistedExpressionDaoImpl(this);
        }
        return blacklistedExpressionDao;
      }
    }
  }

  @Override
  public CommandDao getCommandDao() {
    // Same lazy single-instance pattern, locking on this database object like every other getter
    // here.
    if (commandDao != null) {
      return commandDao;
    } else {
      synchronized(this) {
        if(commandDao == null) {
          commandDao = new CommandDaoImpl(this);
        }
        return commandDao;
      }
    }
  }

  @Override
  public GiveawayParticipantDao getGiveawayParticipantDao() {
    // Built once and then reused; the DAO receives this database as its handle.
    if (giveawayParticipantDao != null) {
      return giveawayParticipantDao;
    } else {
      synchronized(this) {
        if(giveawayParticipantDao == null) {
          giveawayParticipantDao = new GiveawayParticipantDaoImpl(this);
        }
        return giveawayParticipantDao;
      }
    }
  }

  @Override
  public AbstractHighlightDao getHighlightDao() {
    // The declared return type is the abstract class, while the stored object is always a
    // HighlightDaoImpl.
    if (highlightDao != null) {
      return highlightDao;
    } else {
      synchronized(this) {
        if(highlightDao == null) {
          highlightDao = new HighlightDaoImpl(this);
        }
        return highlightDao;
      }
    }
  }

  @Override
  public AbstractPollOptionDao getPollOptionDao() {
    // Same double-checked pattern; the lock is held only on the first calls, until the field is
    // set.
    if (pollOptionDao != null) {
      return pollOptionDao;
    } else {
      synchronized(this) {
        if(pollOptionDao == null) {
          pollOptionDao = new PollOptionDaoImpl(this);
        }
        return pollOptionDao;
      }
    }
  }

  @Override
  public AbstractSessionDao getSessionDao() {
    // Returns the cached SessionDaoImpl, or builds it under the lock on first use.
    if (sessionDao != null) {
      return sessionDao;
    } else {
      synchronized(this) {
        if(sessionDao == null) {
          sessionDao = new SessionDaoImpl(this);
        }
        return sessionDao;
      }
    }
  }

  @Override
  public AbstractEntityDao getStatisticsDao() {
    // Callers get the AbstractEntityDao type, so any statistics-specific methods need the concrete
    // type.
    if (statisticsDao != null) {
      return statisticsDao;
    } else {
      synchronized(this) {
        if(statisticsDao == null) {
          statisticsDao = new StatisticsDaoImpl(this);
        }
        return statisticsDao;
      }
    }
  }

  @Override
  public TimedMessageDao getTimedMessageDao() {
    // Same lazy pattern; all getters share one monitor, so first-time construction of different
    // DAOs is serialized.
    if (timedMessageDao != null) {
      return timedMessageDao;
    } else {
      synchronized(this) {
        if(timedMessageDao == null) {
          timedMessageDao = new TimedMessageDaoImpl(this);
        }
        return timedMessageDao;
      }
    }
  }

  @Override
  public TimeoutDao getTimeoutDao() {
    // Last of the nine getters; like the rest, it never returns null, because the field is
    // assigned before the synchronized return.
    if (timeoutDao != null) {
      return timeoutDao;
    } else {
      synchronized(this) {
        if(timeoutDao == null) {
          timeoutDao = new TimeoutDaoImpl(this);
        }
        return timeoutDao;
      }
    }
  }
}
