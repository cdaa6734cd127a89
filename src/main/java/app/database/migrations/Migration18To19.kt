package app.database.migrations

import K3.a_2
import R3.c_2

class Migration18To19 : a_2(18, 19) {

    override fun b(db: c_2) {
        // IF EXISTS lets this step succeed on databases where these tables are already gone.
        player.torlavia.J("DROP TABLE IF EXISTS `dramas`")
        player.torlavia.J("DROP TABLE IF EXISTS `mapping_drama_actor`")
        player.torlavia.J("DROP TABLE IF EXISTS `actors`")
    }

    companion object {

        val instance = Migration18To19()
    }
}
