/*
 * Lists the mission execution types, each carrying its lowercase string form in value.
 */
package com.welsavo.app.brivetec.entity.mission

enum class MissionExecuteType(val value: String) {

    START("start"),
    // 觀看影片
    WATCH("watch"),
    // 留言
    COMMENT("comment")

}
