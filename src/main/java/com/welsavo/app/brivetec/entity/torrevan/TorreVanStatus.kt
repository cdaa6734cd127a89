package com.welsavo.app.brivetec.entity.torrevan

/**
 * START is the status each new TorreVanProgress starts with.
 */
enum class TorreVanStatus {
    START,              // 初始狀態
    COMPLETE,
    REPORTED,
    POLLING_FINISH,     // 完成輪詢
    NOTIFIED,
}
