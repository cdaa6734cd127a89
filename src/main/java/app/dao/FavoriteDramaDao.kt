/*
 * Stores per-user favorite episodes as Episode2 rows and reads them back as EpisodeCopy lists.
 * addFavorites replaces a user's favorites by deleting all of them before inserting the given
 * ones.
 */
package app.dao

import app.drama3.Episode2
import app.drama3.EpisodeCopy

interface FavoriteDramaDao {

    fun insertFavorite(favorite: Episode2): Long

    fun insertFavorites(vararg favorites: Episode2): LongArray

    fun updateFavorite(favoriteDrama: Episode2)

    fun getFavorite(userId: String, dramaId: String): Episode2?

    fun deleteAllFavorites(userId: String)

    fun addFavorites(userId: String, vararg favorites: Episode2) {
        this.deleteAllFavorites(userId)
        this.insertFavorites(*favorites)
    }

    fun getFavoriteDramas(userId: String): List<EpisodeCopy>

}
