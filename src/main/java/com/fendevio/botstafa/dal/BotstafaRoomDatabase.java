/*
 * Gives the app one lazily built Room database, the DAOs for its tables and a shared four-thread
 * executor for database work. getDatabase builds the instance on its first call under a class
 * lock, and later calls return that same instance. When Room first creates the database, a
 * callback replaces the stored commands with four defaults on that executor.
 */
package com.fendevio.botstafa.dal;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.model.CustomCommand;

import com.fendevio.botstafa.R;
import com.fendevio.botstafa.dal.dao.AbstractEntityDao;
import com.fendevio.botstafa.dal.dao.AbstractHighlightDao;
import com.fendevio.botstafa.dal.dao.AbstractPollOptionDao;
import com.fendevio.botstafa.dal.dao.AbstractSessionDao;
import com.fendevio.botstafa.dal.dao.BlacklistedExpressionDao;
import com.fendevio.botstafa.dal.dao.CommandDao;
import com.fendevio.botstafa.dal.dao.GiveawayParticipantDao;
import com.fendevio.botstafa.dal.dao.TimeoutDao;
import com.fendevio.botstafa.dal.dao.TimedMessageDao;
import com.fendevio.botstafa.dal.migration.DatabaseMigrations;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BotstafaRoomDatabase extends RoomDatabase
{
   /**
    * volatile so that the unlocked first check in getDatabase sees a fully built instance
    * published by another thread.
    */
   private static volatile BotstafaRoomDatabase instance = null;
   /**
    * Fixed pool of four threads shared by callers; the seeding task runs on it rather than on the
    * thread running the callback.
    */
   public static final ExecutorService databaseExecutor = Executors.newFixedThreadPool(4);

   public static BotstafaRoomDatabase getDatabase(final Context caller)
   {
      if( instance == null )
      {
         synchronized( BotstafaRoomDatabase.class )
         {
            // Checked again inside the lock so that two threads passing the first check together
            // build only one database.
            if( instance == null )
            {
               // The application context keeps the singleton and its seeding callback from
               // holding the caller's Activity.
               final Context context = caller.getApplicationContext();
               // A downgrade drops and recreates the tables instead of failing, and an upgrade
               // from version 1 to 2 runs the given migration.
               instance = Room.databaseBuilder(context, BotstafaRoomDatabase.class, "botstafa_database")
                  .addCallback(new Callback()
                  {
                     @Override
                     public void onCreate(@NonNull SupportSQLiteDatabase db)
                     {
                        super.onCreate(db);
                        // The task reads the static instance for its DAO, deletes any existing
                        // commands and then inserts the four defaults.
                        databaseExecutor.execute(() -> {
                           List<CustomCommand> startingActions = new ArrayList<>();
                           startingActions.add(new CustomCommand("uptime", context.getString(R.string.initial_uptime_command), false));
                           startingActions.add(new CustomCommand("game", context.getString(R.string.initial_game_command), false));
                           startingActions.add(new CustomCommand("counter", context.getString(R.string.initial_counter_command), false));
                           // Only modOnly is built with true as its third argument.
                           startingActions.add(new CustomCommand("modOnly", context.getString(R.string.initial_modonly_command), true));

                           CommandDao actionDao = instance.getCommandDao();
                           actionDao.deleteAll().subscribe();
                           actionDao.insertAll(startingActions).subscribe();
                        });
                     }
                  })
                  .fallbackToDestructiveMigrationOnDowngrade()
                  .addMigrations(DatabaseMigrations.MIGRATION_1_2)
                  .build();
            }
         }
      }
      return instance;
   }

   /**
    * Room generates each DAO implementation, and all of them work on this one database.
    */
   public abstract BlacklistedExpressionDao getBlacklistedExpressionDao();
   public abstract CommandDao getCommandDao();
   public abstract GiveawayParticipantDao getGiveawayParticipantDao();
   public abstract AbstractHighlightDao getHighlightDao();
   public abstract AbstractPollOptionDao getPollOptionDao();
   public abstract AbstractSessionDao getSessionDao();
   public abstract AbstractEntityDao getStatisticsDao();
   public abstract TimedMessageDao getTimedMessageDao();
   public abstract TimeoutDao getTimeoutDao();
}
