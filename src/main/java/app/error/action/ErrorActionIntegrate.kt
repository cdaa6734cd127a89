/*
 * Turns an AppError into a dialog, always shown from a new MainScope coroutine on the main thread.
 * Error1120 and the Error1100–Error1108 group get their text resource IDs from
 * ErrorDialogContent.forErrorInfo and show nothing when it returns null. Error1120 also formats
 * its title with the user's provider name and colours that name yellow. Every other error shows
 * AppDialogs' default positive dialog. The two buttons call the optional constructor listeners,
 * and the constructor's cancelable flag is passed on to the dialog.
 */
@file:OptIn(KoinInternalApi::class)

package app.error.action

import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import app.R
import app.brivetec.player.MemberManager
import app.error.AppError
import app.widget.AppDialogs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

/**
 * For common error handler
 */
class ErrorActionIntegrate(
    private val activity: Activity,
    private val cancelable: Boolean = true,
    private val negativeClickListener: (() -> Unit)? = null,
    private val positiveClickListener: ((AppError) -> Unit)? = null
) : ErrorListener {

    /**
     * Each branch launches its own coroutine, so onError returns before any dialog is built or
     * shown.
     */
    override fun onError(errorInfo: AppError) {
        when (errorInfo) {
            is AppError.Error1120 -> {
                MainScope().launch(Dispatchers.Main) {

                    val content = ErrorDialogContent.forErrorInfo(errorInfo) ?: return@launch
                    // The provider name comes from MemberManager at the moment the coroutine runs,
                    // not when onError is called.
                    val providerName = getProviderName()

                    val fullText = content.titleResId?.let {
                        activity.getString(it, providerName)
                    }
                    val title = SpannableString(fullText)
                    val startIndex = fullText?.indexOf(providerName) ?: -1

                    if (startIndex != -1) {
                        val endIndex = startIndex + providerName.length
                        val color = activity.getColor(R.color.yellow)
                        title.setSpan(
                            ForegroundColorSpan(color),
                            startIndex,
                            endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    // When there is no negative resource, the cancel text falls back to an empty
                    // string. Both button actions invoke their listener, if one is set, and return
                    // false.
                    AppDialogs.showCommonDialogWithDefaults(
                        context = activity,
                        titleText = title,
                        messageText = content.messageResId?.let { activity.getString(it) },
                        cancelText = content.negativeResId?.let { activity.getString(it) }
                            ?: "",
                        cancelAction = {
                            negativeClickListener?.invoke()
                            false
                        },
                        gotoText = content.positiveResId?.let { activity.getString(it) },
                        gotoAction = {
                            positiveClickListener?.invoke(errorInfo)
                            false
                        },
                        cancelable = cancelable
                    )
                        .show()
                }
            }

            is AppError.Error1100, is AppError.Error1101, is AppError.Error1102,
            is AppError.Error1103, is AppError.Error1104, is AppError.Error1105,
            is AppError.Error1106, is AppError.Error1107, is AppError.Error1108 -> {
                MainScope().launch(Dispatchers.Main) {
                    val content = ErrorDialogContent.forErrorInfo(errorInfo) ?: return@launch

                    AppDialogs.showCommonDialogWithDefaults(
                        context = activity,
                        titleText = content.titleResId?.let { activity.getString(it) },
                        messageText = content.messageResId?.let { activity.getString(it) },
                        cancelText = content.negativeResId?.let { activity.getString(it) }
                            ?: "",
                        cancelAction = {
                            negativeClickListener?.invoke()
                            false
                        },
                        gotoText = content.positiveResId?.let { activity.getString(it) },
                        gotoAction = {
                            positiveClickListener?.invoke(errorInfo)
                            false
                        },
                        cancelable = cancelable
                    ).show()
                }
            }

            else -> {
                MainScope().launch(Dispatchers.Main) {
                    AppDialogs.showPositiveDialogWithDefaults(activity)
                        .show()
                }
            }
        }
    }

    /**
     * Picks the first identity provider whose identityProvider is "kktv". It returns that
     * provider's phone number unless the number is blank, then its email address, then an empty
     * string. It also returns an empty string when no such provider exists.
     */
    private fun getProviderName(): String {
        // MemberManager is resolved from the activity's Koin scope on every call. This uses
        // getKoinScope, which is why the file opts into KoinInternalApi.
        val memberManager = activity.getKoinScope().get<MemberManager>()
        return when (val provider =
            memberManager.user.getIdentityProviders().firstOrNull { it.identityProvider == "kktv" }) {
            null -> ""
            else -> provider.phoneNumber?.takeIf { it.isNotBlank() }
                ?: provider.emailAddress ?: ""
        }
    }
}
