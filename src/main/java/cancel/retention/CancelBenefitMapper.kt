/*
 * Converts a parsed benefit entry into CancelBenefitContent and rejects entries that have no
 * usable title.
 */
package cancel.retention

import com.welsavo.app.brivetec.entity.ownership.CancelBenefitContent

internal object CancelBenefitMapper {

    fun toBenefitContent(json: CancelBenefitJson): CancelBenefitContent? {
        return buildBenefitContent(json)
    }

    private fun buildBenefitContent(json: CancelBenefitJson): CancelBenefitContent? {
        // A null or blank title returns null, so the repository drops that menu entry. Null or
        // blank lines are removed, and a blank note becomes null.
        val title = json.title?.takeIf { it.isNotBlank() } ?: return null
        return CancelBenefitContent(
            title = title,
            intro = json.intro.orEmpty(),
            lines = json.lines.orEmpty().filterNotNull().filter { it.isNotBlank() },
            note = json.note?.takeIf { it.isNotBlank() }
        )
    }
}
