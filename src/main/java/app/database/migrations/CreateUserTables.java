/*
 * Room migration from version 8 to 9 that creates user_profile and user_credential, each keyed by
 * a TEXT user id.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class CreateUserTables extends Migration {

    public static final CreateUserTables INSTANCE = new CreateUserTables();

    private CreateUserTables() {
        super(8, 9);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // Every column except subscription is NOT NULL without a default, so inserts must fill
        // them all. The 10-to-11 migration later appends contact columns that do have defaults.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_profile` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `gender` INTEGER NOT NULL, `birthday` TEXT NOT NULL, `picture` TEXT NOT NULL, `phone` TEXT NOT NULL, `email` TEXT NOT NULL, `email_verified` INTEGER NOT NULL,`vip` INTEGER NOT NULL,`subscription` TEXT,`ownerships` TEXT NOT NULL,`identity_providers` TEXT NOT NULL,`create_at` INTEGER NOT NULL, `update_at` INTEGER NOT NULL,  PRIMARY KEY(`id`))");
        // user_id is the primary key, so each user holds at most one credential row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_credential` (`user_id` TEXT NOT NULL, `access_token` TEXT NOT NULL, `bearer_token` TEXT NOT NULL, `create_at` INTEGER NOT NULL, `update_at` INTEGER NOT NULL,  PRIMARY KEY(`user_id`))");
    }

}
