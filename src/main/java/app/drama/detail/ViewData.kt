/*
 * Holds the values a drama detail screen shows; year, age limit and running time are kept as
 * ready-to-show strings rather than numbers.
 */
package app.drama.detail

import com.welsavo.app.brivetec.entity.Label
import com.welsavo.app.brivetec.entity.drama.ActorInfo

data class DramaDetailViewData(
    val name: String,
    val year: String,
    val ageLimit: String,
    val runningTime: String,
    val announcement: String,
    val description: String,
    val genres: List<String>,
    val actors: List<ActorInfo>,
    val labels: List<Label>,
    val editorComment: String
)
