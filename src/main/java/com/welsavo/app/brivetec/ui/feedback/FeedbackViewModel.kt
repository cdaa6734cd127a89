/*
 * Backs a feedback form by holding a category choice, an email and a message body, validating
 * them, and exposing each one to the screen as LiveData. The init block runs in a fixed order: it
 * builds the category list, finds the preselected position, publishes that selection, loads the
 * saved email and publishes the character counter. Each input method updates the private fields at
 * once. It then launches main-dispatcher coroutines to set the LiveData, ending with a recomputed
 * submit-enabled state. submitClick checks all three fields again, stores the email and emits a
 * burst of form and scene states.
 */
package com.welsavo.app.brivetec.ui.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.faq.Faq
import app.router.DispatcherProvider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.logging.Logger
import app.navigation.Navigator
import app.platform.DeviceInfo
import app.platform.DeviceInfoProvider
import app.platform.ResourceProvider
import app.platform.UserProfile
import app.settings.preference.Preferences
import repository.ContentRepository
import app.state3.DownloadState
import app.state3.BrowseState
import app.support.isNotBlankText
import validation.matchesEmail

class FeedbackViewModel(
        private val dramaName: String,
        private val faqCategoryId: Int,
        private val preference: Preferences,
        private val router: Navigator,
        private val appInfoProvider: DeviceInfo,
        private val deviceInfoProvider: DeviceInfoProvider,
        private val resourceProvider: ResourceProvider,
        private val userInfoProvider: UserProfile,
        staticDataRepo: ContentRepository,
        coroutinesDispatcherProvider: DispatcherProvider
) : BaseViewModel(coroutinesDispatcherProvider) {

    private val TAG = FeedbackViewModel::class.java.simpleName
    /**
     * Starts as the string-array resource with nulls removed; loadCategories replaces it whenever
     * the cached FAQ list is non-empty.
     */
    private var categories = resourceProvider.getStringArray(R.array.feedback_category).orEmpty().filterNotNull()
    /**
     * -1 means no selection, the same value as CATEGORY_NOT_SELECT.
     */
    private var categoryPosition = -1
    private var localFaqList: List<Faq> = staticDataRepo.getCachedFaqEnvelope().faqs

    private val internalSelectedCategoryName = MutableLiveData<String>()
    private val internalEmail = MutableLiveData<String>()
    /**
     * 0 means no icon; any other value is a drawable resource id for the invalid-email marker.
     */
    internal val internalValidEmailHint = MutableLiveData<Int>().apply { value = 0 }
    private val internalContentRemaining = MutableLiveData<String>()
    private val internalContentTrimmed = MutableLiveData<String>()
    private val internalFormState = MutableLiveData<DownloadState>().apply { value = DownloadState.Idle }
    private val internalSceneState = MutableLiveData<BrowseState>().apply { value = BrowseState.Idle }

    private var content = ""
    private var emailString = ""

    val selectedCategoryName: LiveData<String> = internalSelectedCategoryName
    val email: LiveData<String> = internalEmail
    val validEmailHint: LiveData<Int> = internalValidEmailHint
    val contentTrimmed: LiveData<String> = internalContentTrimmed
    val contentRemaining: LiveData<String> = internalContentRemaining
    val formState: LiveData<DownloadState> = internalFormState
    val sceneState: LiveData<BrowseState> = internalSceneState

    /**
     * Order matters: categories must be built before setCategoryPosition indexes into them, and
     * the position must be found before it is applied.
     */
    init {
        loadCategories()
        findDefaultPosition()
        setCategoryPosition(categoryPosition)
        loadDefaultEmail()
        handleContentRemaining(0)
    }

    /**
     * Find the position of the faq category matching the given faq category id.
     * */
    private fun findDefaultPosition() {
        // FAQ indexes line up with category indexes because loadCategories maps names in the same
        // order and appends the default last. For example, FAQ category ids [3, 5, 5] with
        // faqCategoryId 5 give position 1, since the first match returns.
        if (faqCategoryId != NO_FAQ_CATEGORY_ID) {
            localFaqList.forEachIndexed { index, faq ->
                if (faqCategoryId == faq.categoryId) {
                    categoryPosition = index
                    return
                }
            }
        }
    }

    private fun handleCategoryNameChange(categoryName: String) {
        // The value is set inside a coroutine on the main dispatcher, so these helpers can be
        // called from init or from UI callbacks alike.
        GlobalScope.launch(coroutinesDispatcherProvider.main) {
            internalSelectedCategoryName.value = categoryName
        }
    }

    private fun handleContentRemaining(charCount: Int) {
        GlobalScope.launch(coroutinesDispatcherProvider.main) {
            val contentRemainingText = resourceProvider.getString(
                    R.string.feedback_char_limit,
                    charCount,
                    MAX_CONTENT_LENGTH
            )
            internalContentRemaining.value = contentRemainingText
        }
    }

    private fun handleContentTrimmed(content: String) {
        GlobalScope.launch(coroutinesDispatcherProvider.main) {
            internalContentTrimmed.value = content
        }
    }

    private fun handleEmailAlertIcon(valid: Boolean) {
        GlobalScope.launch(coroutinesDispatcherProvider.main) {
            // Resource id 0 clears the icon; an invalid email shows the red mark.
            val drawResId = if (valid) 0 else R.drawable.ic_exclamation_mark_red
            internalValidEmailHint.value = drawResId
        }
    }

    private fun handleEmailChange(input: String) {
        GlobalScope.launch(coroutinesDispatcherProvider.main) {
            internalEmail.value = input
        }
    }

    private fun handleSceneStateChange(event: BrowseState) {
        GlobalScope.launch(coroutinesDispatcherProvider.main) {
            internalSceneState.value = event
        }
    }

    private fun handleSubmitEnabling(valid: Boolean) {
        GlobalScope.launch(coroutinesDispatcherProvider.main) {
            // Started stands for "submit enabled" and Idle for "submit disabled".
            internalFormState.value = when (valid) {
                true -> DownloadState.Started
                false -> DownloadState.Idle
            }
        }
    }

    private fun isValidCategory(): Boolean {
        return categoryPosition != CATEGORY_NOT_SELECT
    }

    private fun isValidContent(): Boolean {
        // Content must have non-blank text and at most MAX_CONTENT_LENGTH characters.
        return content.isNotBlankText() && content.length <= MAX_CONTENT_LENGTH
    }

    private fun isValidEmail(): Boolean {
        return emailString.isNotEmpty() && emailString.matchesEmail()
    }

    private fun isValidSubmit(): Boolean {
        return isValidCategory() && isValidEmail() && isValidContent()
    }

    /**
     * Load faq categories and append the default category
     * */
    private fun loadCategories() {
        // Three FAQs give three names plus the default name at index 3. An empty FAQ list leaves
        // the resource array untouched.
        localFaqList.map { it.categoryName }.toMutableList().apply {
            if (isNotEmpty()) {
                // Default entry
                val defaultCategoryName = resourceProvider.getString(R.string.feedback_default_category)
                add(defaultCategoryName)
                categories = this
            }
        }
    }

    private fun loadDefaultEmail() {
        // The profile email wins; otherwise the address saved by the last successful submit is
        // used, or empty if there is none.
        emailString = userInfoProvider.getProfileEmail() ?: ""
        if (emailString.isEmpty()) {
            emailString = preference.getString("feedback_email", "")
        }
        handleEmailChange(emailString)
    }

    //Show the category picker with the current selection
    fun categoryClick() {
        // Sends the current list and position (-1 when nothing is chosen) so the picker can open
        // with that entry highlighted.
        handleSceneStateChange(BrowseState.Selected(categories = categories.toTypedArray(), position = categoryPosition))
    }

    fun contentTextChange(content: String) {
        this.content = content
        // For example, 250 pasted characters are cut to the first 200. The trimmed text is pushed
        // back for the view to show, and the counter then reports 200.
        if (this.content.length > MAX_CONTENT_LENGTH) {
            // remove last characters
            this.content = this.content.substring(0, MAX_CONTENT_LENGTH)
            handleContentTrimmed(this.content)
        }
        handleContentRemaining(this.content.length)
        handleSubmitEnabling(isValidSubmit())
    }

    fun emailTextChange(email: String) {
        emailString = email
        handleEmailAlertIcon(isValidEmail())
        handleSubmitEnabling(isValidSubmit())
    }

    fun setCategoryPosition(position: Int) {
        categoryPosition = position

        // A position outside the list, such as the -1 applied at init when no FAQ matches, throws
        // here. The catch logs it, resets the position to -1 and uses an empty name, so submit
        // stays disabled.
        val selectedName = try {
            categories[position]
        } catch (e: Exception) {
            Logger.e(TAG, e.toString())
            categoryPosition = -1
            ""
        }
        handleCategoryNameChange(selectedName)
        handleSubmitEnabling(isValidSubmit())
    }

    fun submitClick() {
        val isValidCategory = isValidCategory()
        val isEmailCorrect = isValidEmail()
        val isContentNotEmpty = isValidContent()

        if (isValidCategory && isEmailCorrect && isContentNotEmpty) {
            // These values are set directly rather than launched, so this must run on the main
            // thread. Active observers receive Buffering, Finished and Idle in that order.
            internalFormState.value = DownloadState.Buffering
            // Saving here makes this address the fallback for loadDefaultEmail next time.
            preference.put("feedback_email", emailString)

            internalFormState.value = DownloadState.Finished
            internalFormState.value = DownloadState.Idle
            // Loaded is followed at once by Idle, so the scene observer sees a one-shot signal and
            // a later observer gets Idle rather than a replayed Loaded.
            internalSceneState.value = BrowseState.Loaded
            internalSceneState.value = BrowseState.Idle
        } else {
            internalFormState.value = DownloadState.Idle
            internalSceneState.value = BrowseState.Idle
        }
    }

    //Show mail client for support email
    fun supportEmailClick() {
        val email = resourceProvider.getString(R.string.support_email)
        val subject = resourceProvider.getString(R.string.support_email_subject)

        // Falls back to an empty string when the profile has no name.
        val uid = userInfoProvider.getName() ?: ""
        // Builds a string of the form "model osVersion; manufacturer carrier" for the support
        // message body.
        val os = "${deviceInfoProvider.getModel()} ${deviceInfoProvider.getOsVersion()}; ${deviceInfoProvider.getManufacturer()} ${deviceInfoProvider.getCarrier()}"
        val deviceId = appInfoProvider.deviceId
        val content = resourceProvider.getString(R.string.support_email_content, uid, os, deviceId)
        router.sendMail(arrayOf(email), subject, content)
    }

    companion object {
        private const val CATEGORY_NOT_SELECT = -1
        private const val INVALID_EMAIL_HINT = R.drawable.ic_exclamation_mark_red
        /**
         * A single limit shared by trimming, validation and the character counter.
         */
        private const val MAX_CONTENT_LENGTH = 200

        /**
         * Public so that callers can pass it when no category should be preselected.
         */
        const val NO_FAQ_CATEGORY_ID = -1
    }
}
