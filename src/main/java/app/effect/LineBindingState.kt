package app.effect

import app.error.AppError

/**
 * description: Line 綁定狀態
 *
 */
sealed class LineBindingState {
    /** 閒置 */
    data object Idle : LineBindingState()

    /** 取得第三方 Access Token 失敗 */
    data object FetchThirdAccessTokenFail : LineBindingState()

    /** 取得Line AccessToken */
    data object FetchLineAccessToken : LineBindingState()

    /** 使用 Line 帳號綁定 */
    data object BindWithLine : LineBindingState()

    /** 使用 Line 帳號綁定 失敗 */
    data class BindWithLineFail(
        val accessToken: String,
        val errorInfo: AppError
    ) : LineBindingState()

    /** 綁定成功 */
    data object BindSuccess : LineBindingState()

    /** 解除綁定 */
    data object UnbindWithLine : LineBindingState()

    /** 解除綁定失敗 */
    data class UnbindFail(val errorInfo: AppError) : LineBindingState()

    /** 解除綁定成功 */
    data object UnbindSuccess : LineBindingState()

    /** 轉移 Line 綁定(過渡狀態) */
    data object TransferLineBinding : LineBindingState()

    /** 過渡狀態處理成功 */
    data object TransferLineBindingSuccess : LineBindingState()

    /** 過渡狀態處理失敗 */
    data class TransferLineBindingFail(val errorInfo: AppError) : LineBindingState()

    /** 提示是否帳號合併 */
    data object MergeWithLine : LineBindingState()

    /** 帳號合併成功 */
    data object MergeSuccess : LineBindingState()

    /** 帳號合併失敗 */
    data class MergeFail(val errorInfo: AppError) : LineBindingState()

    /** 最後一種登入方式 */
    data object LastProvider : LineBindingState()

    /** 提示解綁 OR 替換Line帳號 */
    data object UnbindWithLineCheck : LineBindingState()
}
