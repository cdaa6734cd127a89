/*
 * Room migration from version 10 to 11 that appends four NOT NULL text columns to user_profile,
 * run through the single INSTANCE.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Adds address (zipcode, street) and phone (country code, number) fields to user_profile.
 */
public class AddUserProfileContactFields extends Migration {

    public static final AddUserProfileContactFields INSTANCE = new AddUserProfileContactFields();

    private AddUserProfileContactFields() {
        super(10, 11);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Each column defaults to the empty string, so rows that existed before the upgrade
        // satisfy NOT NULL without any data copy. The four statements don't depend on one another.
        database.execSQL("ALTER TABLE `user_profile` ADD `phone_country_code` TEXT NOT NULL DEFAULT ''");
        database.execSQL("ALTER TABLE `user_profile` ADD `phone_without_country_code` TEXT NOT NULL DEFAULT ''");
        database.execSQL("ALTER TABLE `user_profile` ADD `address_zipcode` TEXT NOT NULL DEFAULT ''");
        database.execSQL("ALTER TABLE `user_profile` ADD `address_street` TEXT NOT NULL DEFAULT ''");
    }
}
