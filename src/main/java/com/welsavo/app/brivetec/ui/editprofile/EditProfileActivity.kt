/*
 * Runs the profile editing screen: it shows the form, forwards each edit and tap to
 * EditProfileViewModel, and renders the view model's LiveData back into the views. Input goes out
 * through EditProfileView's listener setters, which bindViews wires to view model calls. Output
 * comes back through observeViewModel: plain fields are pushed into EditProfileView setters, while
 * flowState drives dialogs, error handling, the progress dialog and closing the screen.
 * EditProfileView and the phone spacing watcher share the one lazily inflated FormBinding2 through
 * bindingOf. Phone input passes through two watchers: one spaces the characters in the field, the
 * other strips the spaces before reporting them.
 */
package com.welsavo.app.brivetec.ui.editprofile

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseActivity
import app.compat.ColorCompat
import app.ui.binding.FormBinding2
import app.ui.binding.PlayerToolbarBinding
import com.welsavo.app.brivetec.util.DateFormatter
import app.error.ErrorHandlerChain
import util.KeyboardHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import profile.edit.ProfileEditState
import app.widget.AppDialogs

/*
 * The form's views under the names this screen gives them; form_2's binding names them by place.
 */
private val PlayerToolbarBinding.toolbarBack get() = iconBack
private val PlayerToolbarBinding.toolbarTitle get() = titleText
private val PlayerToolbarBinding.toolbarAction get() = labelPrimary
private val FormBinding2.titleRow get() = headerRow
/**
 * These four are internal rather than private so code outside the activity class can reach them;
 * PhoneSpacingTextWatcher uses phoneInput through bindingOf.
 */
internal val FormBinding2.editProfileUserNameValue get() = inputOne
internal val FormBinding2.emailInput get() = inputTwo
internal val FormBinding2.phoneInput get() = inputThree
internal val FormBinding2.addressRoad get() = inputFour
private val FormBinding2.tvGender get() = valueOne
private val FormBinding2.tvBirthday get() = valueTwo
private val FormBinding2.tvCity get() = valueThree
private val FormBinding2.tvArea get() = valueFour
private val FormBinding2.editProfileUserNameError get() = valueFive
private val FormBinding2.editProfileUserEmailError get() = valueSix
private val FormBinding2.editProfileUserPhoneError get() = valueSeven
private val FormBinding2.editProfileUserAddressErrorCity get() = valueEight
private val FormBinding2.editProfileUserAddressErrorRegion get() = valueNine
private val FormBinding2.editProfileUserAddressErrorStreet get() = valueTen
private val FormBinding2.editProfileResendDescription get() = captionOne

class EditProfileActivity : LineBaseActivity() {

    companion object {
        /**
         * Builds an explicit intent for this screen; no extras are added here or read by the
         * activity.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, EditProfileActivity::class.java)
        }

        // Gives [EditProfileView] and the text watchers access to the binding
        internal fun bindingOf(activity: EditProfileActivity) = activity.binding
    }

    /**
     * Inflated on first access, which is the setContentView call in onCreate; NONE skips locking,
     * so the binding is only to be touched from the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { FormBinding2.inflate(layoutInflater) }
    private val viewModel by viewModel<EditProfileViewModel>()
    /**
     * Holds no state of its own besides the span click listener; every call goes straight to the
     * shared binding.
     */
    private val editView = EditProfileView()

    /**
     * Created on first use and not cancelable, so once shown it stays up until the Idle state
     * dismisses it; no other flowState branch closes it.
     */
    private val progressDialog by lazy {
        ProgressDialog(this).apply {
            setMessage(getString(R.string.profile_edit_updating_verifying))
            setCancelable(false)
        }
    }

    /**
     * Limits the keyboard request to the first time the window gains focus, so regaining focus
     * after a dialog such as the date picker closes does not raise the keyboard again.
     */
    private var isFirstFocus = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        bindViews()
        // LiveData delivers to these observers only once the activity is started, after onCreate
        // returns, so the watchers and listeners from bindViews are already attached and initial
        // setText calls pass through them.
        observeViewModel()

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && isFirstFocus) {
            isFirstFocus = false
            // 主動叫鍵盤出現在使用者名字 EditText
            KeyboardHelper.showKeyboard(editView.userNameInput())
        }
    }

    private fun bindViews() {
        editView.apply {
            setupToolbar()

            // Back finishes the screen directly without telling the view model.
            setToolbarBackClick { finish() }
            setToolbarActionClick { viewModel.finishClick() }

            setUserNameTextChange { viewModel.userNameTextChange(it) }
            setGenderClick { viewModel.userGenderClick() }
            setBirthdayClick { viewModel.userBirthdayClick() }
            setEmailTextChange { viewModel.userEmailTextChange(it) }
            setPhoneTextChange { viewModel.phoneTextChange(it) }

            // The resend link is a span inside the description text, not a view, so this handler
            // is stored and called from the ClickableSpan built in setupToolbar.
            setSpanClickListener { viewModel.resendClick() }

            setCityClick { viewModel.cityClick() }
            setRegionClick { viewModel.regionClick() }
            setStreetTextChange { viewModel.streetTextChange(it) }
        }
    }

    private fun observeViewModel() {
        viewModel.userName.observe(this) { editView.setUserName(it) }
        // userGender carries a string resource id, resolved here in the activity's context.
        viewModel.userGender.observe(this) { editView.setGender(getString(it.textRes)) }
        viewModel.userBirthday.observe(this) { editView.setBirthday(it) }
        viewModel.userEmail.observe(this) { editView.setEmail(it) }
        viewModel.verified.observe(this) { editView.setVerified(it) }
        viewModel.finishEnabled.observe(this) { editView.setFinishEnabled(it) }
        viewModel.resendVisible.observe(this) { editView.setResendVisible(it) }
        // Each state triggers a one-off step: opening a picker, showing or hiding the progress
        // dialog, routing an error, showing a message, or finishing the screen; Loading and Loaded
        // do nothing here.
        viewModel.flowState.observe(this) { state ->
            when (state) {
                is ProfileEditState.Idle -> {
                    progressDialog.dismiss()
                }
                is ProfileEditState.FetchProfileFail -> {
                    // A new chain is built for each failure state and handed that state's
                    // errorInfo; fetch, update and resend failures are handled the same way.
                    ErrorHandlerChain(errorDialogHelper, bannerHelper).handle(state.errorInfo)
                }
                is ProfileEditState.SelectGender -> {
                    // The picked item only goes back to the view model; the gender label changes
                    // only when userGender emits again.
                    AppDialogs.createGenderDialog(this, state.genders) { _, dialogItem ->
                        viewModel.genderSelected(dialogItem)
                    }.show()
                }
                is ProfileEditState.SelectBirthday -> {
                    // DatePickerDialog uses zero-based months for both the initial state.month and
                    // this callback, so birthdaySelected receives January as 0 and state.month
                    // must follow the same scheme.
                    val callBack = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                        viewModel.birthdaySelected(year, month, dayOfMonth)
                    }

                    DatePickerDialog(
                        this,
                        R.style.MyDatePickerDialog,
                        callBack, state.year, state.month, state.dayOfMonth
                    ).show()
                }
                is ProfileEditState.FieldInvalid -> {
                    // All six flags are applied together, so this state both shows and clears
                    // errors; a field reported valid hides any message left from an earlier
                    // attempt.
                    editView.apply {
                        setUserNameErrorVisible(state.nameInvalid)
                        setEmailErrorVisible(state.emailInvalid)
                        setPhoneErrorVisible(state.phoneInvalid)
                        setCityErrorVisible(state.cityInvalid)
                        setRegionErrorVisible(state.regionInvalid)
                        setStreetErrorVisible(state.streetInvalid)
                    }
                }
                is ProfileEditState.UpdateProfile -> {
                    progressDialog.show()
                }
                is ProfileEditState.UpdateProfileSuccess -> {
                    // Success only shows the message; the screen stays open unless a later
                    // Dismissed state finishes it.
                    Toast.makeText(this, state.message, Toast.LENGTH_LONG).show()
                }
                is ProfileEditState.UpdateProfileFail -> {
                    ErrorHandlerChain(errorDialogHelper, bannerHelper).handle(state.errorInfo)
                }
                is ProfileEditState.ResendVerifyEmail -> {
                    progressDialog.show()
                }
                is ProfileEditState.ResendVerifyEmailSuccess -> {
                    // Setting plain text replaces the spanned description built in setupToolbar,
                    // and with it the clickable resend link.
                    editView.setResendDescription(state.message)
                }
                is ProfileEditState.ResendVerifyEmailFail -> {
                    ErrorHandlerChain(errorDialogHelper, bannerHelper).handle(state.errorInfo)
                }
                is ProfileEditState.Dismissed -> {
                    // Dismissed closes the screen on the view model's signal, unlike the back
                    // arrow, which finishes directly.
                    finish()
                }

                ProfileEditState.Loading, ProfileEditState.Loaded -> {}

                is ProfileEditState.SelectCity -> {
                    AppDialogs.createCityDialog(this, state.cityList) { _, item ->
                        viewModel.citySelected(item)
                    }.show()
                }

                is ProfileEditState.SelectRegion -> {
                    AppDialogs.createRegionDialog(this, state.regionList) { _, item ->
                        viewModel.regionSelected(item)
                    }.show()
                }
            }
        }

        // Unlike name and email, the phone field is overwritten on every emission, and setPhone's
        // text passes through the spacing watcher.
        viewModel.remotePhone.observe(this) { editView.setPhone(it) }
        viewModel.city.observe(this) { editView.setCity(it?.name.orEmpty()) }
        // A null city, region or street clears the field instead of showing "null".
        viewModel.region.observe(this) { editView.setRegion(it?.name.orEmpty()) }
        viewModel.street.observe(this) { editView.setStreetText(it.orEmpty()) }
    }

    /**
     * View for [EditProfileActivity]
     */
    inner class EditProfileView {

        /**
         * A getter rather than a stored field, so each access goes through bindingOf to the
         * activity's single binding.
         */
        private val binding get() = bindingOf(this@EditProfileActivity)

        /**
         * Read at click time, so the listener can be set after setupToolbar has built the span, as
         * bindViews does.
         */
        private var spanClickListener: ((View) -> Unit)? = null

        /**
         * Besides the toolbar, this builds the clickable resend text and attaches the phone
         * spacing watcher; bindViews calls it before any other setter.
         */
        fun setupToolbar() {
            binding.titleRow.run {
                toolbarBack.isVisible = true
                toolbarTitle.isVisible = true
                toolbarTitle.text = this@EditProfileActivity.getString(R.string.profile_edit_title)

                toolbarAction.isVisible = true
                toolbarAction.text = this@EditProfileActivity.getString(R.string.profile_edit_finish)
            }

            binding.editProfileResendDescription.run {
                // A transparent highlight stops the span from flashing a background when tapped;
                // LinkMovementMethod is what lets the ClickableSpan receive taps at all.
                highlightColor = ColorCompat.getColor(context, android.R.color.transparent)
                movementMethod = LinkMovementMethod()

                val description = context.getString(R.string.profile_edit_warning_resend)
                val spanTarget = context.getString(R.string.profile_edit_warning_resend_button)

                // The button text must occur inside the description, since indexOf returns -1
                // otherwise and setSpan would get a negative start. For a 20-character description
                // whose 4-character button text starts at 16, both spans cover 16 to 20.
                val spanStart = description.indexOf(spanTarget)
                val spanFlag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                val spanColor = ColorCompat.getColor(context, R.color.red)

                text = SpannableStringBuilder(description).apply {
                    setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                spanClickListener?.invoke(widget)
                            }
                        },
                        spanStart,
                        spanStart + spanTarget.length,
                        spanFlag
                    )

                    setSpan(
                        ForegroundColorSpan(spanColor),
                        spanStart,
                        spanStart + spanTarget.length,
                        spanFlag
                    )
                }
            }

            // This watcher rewrites the field's text itself, so it reaches the binding through the
            // activity rather than being handed the EditText.
            binding.phoneInput.addTextChangedListener(PhoneSpacingTextWatcher(this@EditProfileActivity))
        }

        fun setToolbarBackClick(listener: (View) -> Unit) {
            binding.titleRow.toolbarBack.setOnClickListener { listener.invoke(it) }
        }

        fun setToolbarActionClick(listener: (View) -> Unit) {
            binding.titleRow.toolbarAction.setOnClickListener { listener.invoke(it) }
        }

        fun setUserNameTextChange(afterTextChanged: (String) -> Unit) {
            binding.editProfileUserNameValue.addTextChangedListener(UserNameTextWatcher(afterTextChanged))
        }

        fun setEmailTextChange(afterTextChanged: (String) -> Unit) {
            binding.emailInput.addTextChangedListener(EmailTextWatcher(afterTextChanged))
        }

        fun setPhoneTextChange(afterTextChanged: (String) -> Unit) {
            binding.phoneInput.addTextChangedListener(PhoneTextWatcher(afterTextChanged))
        }

        fun setGenderClick(listener: (View) -> Unit) {
            binding.tvGender.setOnClickListener { listener.invoke(it) }
        }

        fun setBirthdayClick(listener: (View) -> Unit) {
            binding.tvBirthday.setOnClickListener { listener.invoke(it) }
        }

        fun setCityClick(listener: (View) -> Unit) {
            binding.tvCity.setOnClickListener { listener(it) }
        }

        fun setRegionClick(listener: (View) -> Unit) {
            binding.tvArea.setOnClickListener { listener(it) }
        }

        fun setSpanClickListener(listener: (View) -> Unit) {
            spanClickListener = listener
        }

        /**
         * Skips setText when the field already holds the value, so an echo of what was just typed
         * neither re-fires the name watcher nor moves the cursor; otherwise the cursor goes to the
         * end.
         */
        fun setUserName(userName: String) {
            binding.editProfileUserNameValue.run {
                if (text.toString() != userName) {
                    setText(userName)
                    setSelection(userName.length)
                }
            }
        }

        fun setGender(userGender: String) {
            binding.tvGender.setText(userGender)
        }

        /**
         * An empty birthday leaves the field blank; a non-empty one is expected as yyyy/MM/dd and
         * is reformatted by DateFormatter.convert into the display pattern.
         */
        fun setBirthday(userBirthday: String) {
            binding.tvBirthday.text = if (userBirthday.isNotEmpty()) {
                DateFormatter.convert(
                    "yyyy/MM/dd",
                    "yyyy \u5e74 MM\u6708 dd\u65e5",
                    userBirthday
                )
            } else {
                ""
            }
        }

        /**
         * Same guard as setUserName, here keeping the email watcher from re-firing on an unchanged
         * value.
         */
        fun setEmail(userEmail: String) {
            binding.emailInput.run {
                if (text.toString() != userEmail) {
                    setText(userEmail)
                    setSelection(userEmail.length)
                }
            }
        }

        fun setVerified(verified: Boolean) {
            // The badge goes in the right-hand slot of the email field; 0 leaves the other three
            // slots empty.
            @DrawableRes val drawableRes = if (verified) R.drawable.ic_edit_verified else R.drawable.ic_edit_unverified
            binding.emailInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0)
        }

        /**
         * The input is marked activated while in error, and isInvisible rather than isGone keeps
         * the message's space reserved so the form does not shift; the five setters below follow
         * the same pattern.
         */
        fun setUserNameErrorVisible(visible: Boolean) {
            binding.editProfileUserNameValue.isActivated = visible
            binding.editProfileUserNameError.isInvisible = !visible
        }

        fun setEmailErrorVisible(visible: Boolean) {
            binding.emailInput.isActivated = visible
            binding.editProfileUserEmailError.isInvisible = !visible
        }

        fun setPhoneErrorVisible(visible: Boolean) {
            binding.phoneInput.isActivated = visible
            binding.editProfileUserPhoneError.isInvisible = !visible
        }

        fun setCityErrorVisible(visible: Boolean) {
            binding.tvCity.isActivated = visible
            binding.editProfileUserAddressErrorCity.isInvisible = !visible
        }

        fun setRegionErrorVisible(visible: Boolean) {
            binding.tvArea.isActivated = visible
            binding.editProfileUserAddressErrorRegion.isInvisible = !visible
        }

        fun setStreetErrorVisible(visible: Boolean) {
            binding.addressRoad.isActivated = visible
            binding.editProfileUserAddressErrorStreet.isInvisible = !visible
        }

        fun setFinishEnabled(isEnabled: Boolean) {
            binding.titleRow.toolbarAction.isEnabled = isEnabled
        }

        fun setResendVisible(isVisible: Boolean) {
            binding.editProfileResendDescription.isVisible = isVisible
        }

        fun setResendDescription(resendDescription: String) {
            binding.editProfileResendDescription.text = resendDescription
        }

        /**
         * Handed to KeyboardHelper on first window focus so the name field is the one that gets
         * the keyboard.
         */
        fun userNameInput(): EditText = binding.editProfileUserNameValue

        /**
         * setText runs the spacing watcher, which can lengthen the text, so the cursor uses the
         * field's current length rather than the argument's: 0912345678 (10 characters) becomes
         * 0912 345 678 and the cursor lands at 12.
         */
        fun setPhone(text: String) {
            binding.phoneInput.run {
                setText(text)
                setSelection(this.text.toString().length)
            }
        }

        fun setCity(text: String) {
            binding.tvCity.text = text
        }

        fun setRegion(text: String) {
            binding.tvArea.text = text
        }

        /**
         * No equality check: setText always replaces the text and fires the street watcher, which
         * passes the value to streetTextChange.
         */
        fun setStreetText(text: String) {
            binding.addressRoad.run {
                setText(text)
                setSelection(text.length)
            }
        }

        fun setStreetTextChange(afterTextChanged: (String) -> Unit) {
            binding.addressRoad.addTextChangedListener(StreetTextWatcher(afterTextChanged))
        }
    }
}
