/*
 * Serves cancel-flow copy from two JSON assets and falls back to built-in defaults. Each map is
 * read and parsed lazily on its first lookup, so the asset I/O runs on whichever thread first
 * calls reasonsFor or benefitFor. readAsset and both parsers log failures and return null or an
 * empty map, so lookups do not throw on a bad asset and use the defaults instead.
 */
package cancel.retention

import android.content.Context
import com.welsavo.app.brivetec.entity.ownership.CancelBenefitContent
import com.welsavo.app.brivetec.entity.ownership.CancelBenefitKey
import com.welsavo.app.brivetec.entity.ownership.CancelReasonList
import com.google.gson.Gson
import logging.Logger
import logging.NoOpLogger

class CancelCopyRepository(
    private val context: Context,
    private val logger: Logger = NoOpLogger(),
) : CancelCopyProvider {

    override fun reasonsFor(list: CancelReasonList): List<String> {
        // An unknown key or an empty list both return defaultReasons.
        return reasonsMap[list.jsonKey]?.takeIf { it.isNotEmpty() } ?: defaultReasons
    }

    override fun benefitFor(key: CancelBenefitKey): CancelBenefitContent {
        return benefitsMap[key.jsonKey] ?: defaultBenefitContent
    }

    /**
     * by lazy is synchronized by default, so each asset loads at most once. A failed load is kept
     * as an empty map and is not retried.
     */
    private val reasonsMap: Map<String, List<String>> by lazy { loadReasons() }
    private val benefitsMap: Map<String, CancelBenefitContent> by lazy { loadBenefits() }

    private fun loadReasons(): Map<String, List<String>> =
        parseReasons(readAsset("cancel_retention/cancel-reasons.json"))

    private fun loadBenefits(): Map<String, CancelBenefitContent> =
        parseBenefits(readAsset("cancel_retention/benefit.json"))

    // 解析失敗或無資料時回傳空 map，取得對應 key 時會回退 default 文案
    private fun parseReasons(json: String?): Map<String, List<String>> {
        if (json == null) return emptyMap()
        return try {
            val menuLists = gson.fromJson(json, ReasonListJson::class.java)?.lists
                ?: return emptyMap()
            // Example: {"lists":{"a":[" ",null]}} leaves no reasons for a, so a is omitted and its
            // lookup gets the defaults.
            menuLists.mapNotNull { (menuId, list) ->
                val reasons = list.orEmpty().filterNotNull().filter { it.isNotBlank() }
                if (reasons.isEmpty()) null else menuId to reasons
            }.toMap()
        } catch (e: Exception) {
            logger.error(TAG, "Parse cancel reasons failed.", e)
            emptyMap()
        }
    }

    // benefit.json 結構 { "confirm": { menuID: CancelBenefitJson } }，值即為對應 menuID 的文案
    private fun parseBenefits(json: String?): Map<String, CancelBenefitContent> {
        if (json == null) return emptyMap()
        return try {
            val menuMap = gson.fromJson(json, ConfirmBenefitJson::class.java)?.confirm
                ?: return emptyMap()
            menuMap.mapNotNull { (menuId, payload) ->
                val model = CancelBenefitMapper.toBenefitContent(payload ?: return@mapNotNull null)
                    ?: return@mapNotNull null
                menuId to model
            }.toMap()
        } catch (e: Exception) {
            logger.error(TAG, "Parse cancel benefit copy failed.", e)
            emptyMap()
        }
    }

    private fun readAsset(fileName: String): String? {
        return try {
            // use closes the stream even when reading throws.
            context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            logger.error(TAG, "Read $fileName from assets failed.", e)
            null
        }
    }

    companion object {
        private val TAG = CancelCopyRepository::class.java.simpleName
        private val gson = Gson()

        private val defaultReasons = listOf(
            "價格太高/預算考量",
            "內容/片庫不夠豐富或缺乏新內容",
            "使用頻率太低，不划算",
            "技術問題(畫質、當機、跨裝置體驗)",
            "已選擇其他影視串流平台",
            "已經看完想看的內容",
            "帳單/扣款問題"
        )

        private val defaultBenefitContent = CancelBenefitContent(
            title = "確定要取消訂閱 Viewora？",
            intro = "取消訂閱後，\n您將於到期日失去以下 VIP 體驗：",
            lines = listOf("全站無限暢看", "1080P 高畫質", "無廣告追劇", "雙字幕功能"),
            note = null
        )
    }
}
