package cancel.retention

import com.welsavo.app.brivetec.entity.ownership.CancelBenefitContent
import com.welsavo.app.brivetec.entity.ownership.CancelBenefitKey
import com.welsavo.app.brivetec.entity.ownership.CancelReasonList

/**
 * 讀取取消流程用的靜態文案
 */
interface CancelCopyProvider {
    /** 依取消流程的 menuID 取得取消原因清單 */
    fun reasonsFor(list: CancelReasonList): List<String>

    /** 依 key 取得對應的挽留文案 */
    fun benefitFor(key: CancelBenefitKey): CancelBenefitContent
}
