/*
 * Upgrades the schema from version 1 to 2 by adding the GiveawayParticipant table, with an
 * autoincrement key, and a unique index on name. IF NOT EXISTS lets both statements run harmlessly
 * where the table or index already exists.
 */
package com.fendevio.botstafa.dal.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class DatabaseMigrations {
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS GiveawayParticipant (participantId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT)");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_GiveawayParticipant_name ON GiveawayParticipant (name)");
        }
    };
}
