/*
 * Builds a version 1 database by hand from the current one and checks that reopening it through
 * the app's Room database migrates it to version 2. The migration must keep the existing rows and
 * add the GiveawayParticipant table, which refuses a second row with the same name.
 */
package com.fendevio.botstafa;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.fendevio.botstafa.dal.BotstafaRoomDatabase;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class MigrationTest extends TwitchTestCase {

    private static int count(SupportSQLiteDatabase db, String table) {
        try (Cursor c = db.query("SELECT COUNT(*) FROM " + table)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void version1DatabaseMigratesToVersion2KeepingItsRows() throws Exception {
        BotstafaRoomDatabase created = BotstafaRoomDatabase.getDatabase(app);
        // Waiting for the four seeded commands ensures the seeding has finished before the file is
        // closed and changed underneath.
        waitFor("the seeded commands", () -> count(created.getOpenHelper().getWritableDatabase(), "Command") == 4);
        created.close();
        // The static instance is cleared so that the next getDatabase builds a new database, which
        // opens the file and runs the migration instead of returning the closed one.
        Field instance = BotstafaRoomDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Version 1 is version 2 without the table that the migration adds.
        try (SQLiteDatabase v1 = SQLiteDatabase.openDatabase(app.getDatabasePath("botstafa_database").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE)) {
            v1.execSQL("DROP TABLE GiveawayParticipant");
            // A row added at version 1 must survive: the four seeded commands plus this one give
            // the 5 checked after migration.
            v1.execSQL("INSERT INTO Command (`trigger`, message, isModeratorOnly) VALUES ('discord', 'Join us', 0)");
            // setVersion writes SQLite's user_version, which Room compares with its own version to
            // decide that a migration from 1 to 2 is needed.
            v1.setVersion(1);
        }

        SupportSQLiteDatabase db = BotstafaRoomDatabase.getDatabase(app).getOpenHelper().getWritableDatabase();
        assertEquals(2, db.getVersion());
        assertEquals(5, count(db, "Command"));
        db.execSQL("INSERT INTO GiveawayParticipant (name) VALUES ('Viewer')");
        // A second insert of the same name breaks a constraint, and the count of 1 shows that the
        // first row stayed.
        assertThrows(SQLiteConstraintException.class, () -> db.execSQL("INSERT INTO GiveawayParticipant (name) VALUES ('Viewer')"));
        assertEquals(1, count(db, "GiveawayParticipant"));
    }
}
