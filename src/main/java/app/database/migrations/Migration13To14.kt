package app.database.migrations

import K3.a_2
import R3.c_2

class Migration13To14 : a_2(13, 14) {

    /**
     * One row per drama, keyed by drama_id; either locale code may be null.
     */
    override fun b(db: c_2) {
        player.torlavia.J("CREATE TABLE IF NOT EXISTS `subtitle_language_config` (`drama_id` TEXT NOT NULL, `primary_locale_code` TEXT, `secondary_locale_code` TEXT,  PRIMARY KEY(`drama_id`))")
    }

    companion object {

        val instance = Migration13To14()
    }
}
