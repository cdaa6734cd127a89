/*
 * Orders DramaDetail2 records by dramaId ascending, ignoring every other field.
 */
package com.welsavo.app.brivetec.ui.downloads

import app.drama3.DramaDetail2

class TitleComparator : java.util.Comparator<DramaDetail2> {
    override fun compare(o1: DramaDetail2, o2: DramaDetail2): Int {
        return compareValues(o1.dramaId, o2.dramaId)
    }
}
