/*
 * Room migration from schema version 16 to 17, used through the single INSTANCE because the
 * constructor is private.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Adds editor_comment to dramas.
 */
public class AddDramaEditorComment extends Migration {

    public static final AddDramaEditorComment INSTANCE = new AddDramaEditorComment();

    private AddDramaEditorComment() {
        super(16, 17);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // The column has no NOT NULL or default, so existing rows read NULL.
        db.execSQL("ALTER TABLE `dramas` ADD `editor_comment` TEXT");
    }
}
