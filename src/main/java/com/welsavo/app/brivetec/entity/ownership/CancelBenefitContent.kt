/*
 * Holds the text of a cancel-benefit notice and joins its parts into one newline-separated
 * message.
 */
package com.welsavo.app.brivetec.entity.ownership

data class CancelBenefitContent(
    val title: String,
    val intro: String,
    val lines: List<String>,
    val note: String?,
) {
    /**
     * 組合 intro、以「・」起頭的各條 lines 與 note（前加一空行）為多行字串；
     * 空的 intro 與空的 note 略過。
     */
    val composedMessage: String
        get() = buildList {
            if (intro.isNotEmpty()) add(intro)
            lines.forEach { add("・$it") }
            // A null note and an empty note both add nothing, so the message never ends with a
            // blank line.
            note?.takeIf { it.isNotEmpty() }?.let {
                add("")
                add(it)
            }
        }.joinToString(separator = "\n")
}
