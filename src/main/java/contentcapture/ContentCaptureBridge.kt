/*
 * Contract for reporting views to content capture: sending structures, creating virtual children
 * by parent AutofillId and virtual id, setting text, reporting disappearance and flushing.
 */
package contentcapture

import android.view.ViewStructure
import android.view.autofill.AutofillId
import androidx.core.view.ViewStructureCompat

interface ContentCaptureBridge {
    fun sendViewStructure(node: ViewStructure)
    fun createChildStructure(parentId: AutofillId, virtualId: Long): ViewStructureCompat
    fun getChildAutofillId(virtualChildId: Long): AutofillId
    fun notifyViewDisappeared(id: AutofillId)
    fun setText(id: AutofillId, text: CharSequence)
    fun flush()
}
