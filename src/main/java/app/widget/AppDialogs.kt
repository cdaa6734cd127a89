package app.widget

import android.app.Activity
import com.welsavo.app.brivetec.R
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseListAdapter
import com.welsavo.app.brivetec.entity.city.City
import com.welsavo.app.brivetec.entity.city.Region
import profile.edit.Gender
import org.koin.core.context.GlobalContext
import repository.ContentRepository

/**
 * A button callback: it gets the dialog and returns true when it has taken care of the dialog
 * itself; on false the dialog is dismissed.
 */
typealias DialogAction = (AlertDialog) -> Boolean

/**
 * The app's dialogs. Every function builds an AppCompat [AlertDialog] and hands it back unshown;
 * the caller shows it. The parameter names are those the screens pass.
 */
object AppDialogs {

    private class Button(val text: CharSequence?, val action: DialogAction?)

    private fun build(
        context: Context,
        iconRes: Int?,
        title: CharSequence?,
        message: CharSequence?,
        positive: Button?,
        negative: Button?,
        neutral: Button? = null,
        contentLayoutRes: Int? = null,
        cancelable: Boolean = true,
        canceledOnTouchOutside: Boolean = cancelable,
        onDismiss: ((DialogInterface) -> Unit)? = null,
        closeIcon: Boolean = false,
        stackButtons: Boolean = false,
    ): AlertDialog {
        val builder = AlertDialog.Builder(context)
        if (iconRes != null && iconRes != 0) builder.setIcon(iconRes)
        if (!title.isNullOrEmpty()) builder.setTitle(title)
        // A close icon beside the title closes the dialog even when it can't be cancelled.
        val closeButton = if (closeIcon) ImageButton(context).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            setBackgroundColor(Color.TRANSPARENT)
            contentDescription = context.getString(android.R.string.cancel)
        } else null
        closeButton?.let { close ->
            builder.setCustomTitle(LinearLayout(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                if (iconRes != null && iconRes != 0) addView(ImageView(context).apply { setImageResource(iconRes) })
                addView(TextView(context).apply {
                    text = title
                    TextViewCompat.setTextAppearance(this, androidx.appcompat.R.style.TextAppearance_AppCompat_Title)
                }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                addView(close)
            })
        }
        if (!message.isNullOrEmpty()) builder.setMessage(message)
        if (contentLayoutRes != null) {
            builder.setView(LayoutInflater.from(context).inflate(contentLayoutRes, null, false))
        }
        // Listeners are set after creation, so a callback that keeps the dialog open can.
        if (!positive?.text.isNullOrEmpty()) builder.setPositiveButton(positive!!.text, null)
        if (!negative?.text.isNullOrEmpty()) builder.setNegativeButton(negative!!.text, null)
        if (!neutral?.text.isNullOrEmpty()) builder.setNeutralButton(neutral!!.text, null)
        builder.setCancelable(cancelable)
        val dialog = builder.create()
        closeButton?.setOnClickListener { dialog.dismiss() }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        onDismiss?.let { dialog.setOnDismissListener(it) }
        dialog.setOnShowListener {
            listOf(
                AlertDialog.BUTTON_POSITIVE to positive,
                AlertDialog.BUTTON_NEGATIVE to negative,
                AlertDialog.BUTTON_NEUTRAL to neutral,
            ).forEach { (which, button) ->
                dialog.getButton(which)?.setOnClickListener {
                    val handled = button?.action?.invoke(dialog) ?: false
                    if (!handled) dialog.dismiss()
                }
            }
            // The buttons stand one above the other.
            if (stackButtons) {
                (dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.parent as? android.widget.LinearLayout)
                    ?.orientation = android.widget.LinearLayout.VERTICAL
            }
        }
        return dialog
    }

    private fun unit(block: (() -> Unit)?): DialogAction? = block?.let { { _ -> it(); false } }

    /** The common dialog: an optional image, a title, a message and up to three buttons. */
    fun showCommonDialogWithDefaults(
        context: Context,
        iconRes: Int? = null,
        title: String? = null,
        titleText: CharSequence? = null,
        message: CharSequence? = null,
        messageText: String? = null,
        content: String? = null,
        positiveText: String? = null,
        positiveButton: String? = null,
        positiveButtonText: String? = null,
        positiveButtonTitle: String? = null,
        posBtnText: String? = null,
        primaryBtnText: String? = null,
        confirmText: String? = null,
        buttonText: String? = null,
        okText: String? = null,
        gotoText: String? = null,
        positive: DialogAction? = null,
        onPositive: DialogAction? = null,
        onPositiveClick: DialogAction? = null,
        onPositiveAction: DialogAction? = null,
        positiveClickListener: DialogAction? = null,
        positiveButtonListener: DialogAction? = null,
        onPrimaryBtnClick: DialogAction? = null,
        onConfirm: DialogAction? = null,
        gotoAction: DialogAction? = null,
        onPositiveButtonClicked: ((DialogInterface) -> Unit)? = null,
        okAction: (() -> Unit)? = null,
        negativeText: String? = null,
        negativeButton: String? = null,
        negativeButtonText: String? = null,
        negativeButtonTitle: String? = null,
        secondaryBtnText: String? = null,
        cancelText: String? = null,
        onNegativeClick: DialogAction? = null,
        onNegativeAction: DialogAction? = null,
        negativeClickListener: DialogAction? = null,
        onSecondaryBtnClick: DialogAction? = null,
        onCancel: DialogAction? = null,
        cancelAction: DialogAction? = null,
        iconId: Int? = null,
        iconResId: Int? = null,
        icon: Int? = null,
        showIcon: Boolean = true,
        contentLayoutRes: Int? = null,
        cancelable: Boolean = true,
        isCancelable: Boolean? = null,
        canceledOnTouchOutside: Boolean? = null,
        cancelOnTouchOutside: Boolean? = null,
        dismissListener: ((DialogInterface) -> Unit)? = null,
        onDismissListener: (() -> Unit)? = null,
        onDismissCallback: (() -> Unit)? = null,
        onClose: (() -> Unit)? = null,
        verticalButtons: Boolean = false,
    ): AlertDialog {
        val isCancelableNow = isCancelable ?: cancelable
        val positiveAction = positive ?: onPositive ?: onPositiveClick ?: onPositiveAction
            ?: positiveClickListener ?: positiveButtonListener ?: onPrimaryBtnClick ?: onConfirm
            ?: gotoAction ?: onPositiveButtonClicked?.let { f -> { d: AlertDialog -> f(d); false } }
            ?: unit(okAction)
        val negativeAction = onNegativeClick ?: onNegativeAction ?: negativeClickListener
            ?: onSecondaryBtnClick ?: onCancel ?: cancelAction
        val dismiss = dismissListener ?: (onDismissListener ?: onDismissCallback ?: onClose)
            ?.let { f -> { _: DialogInterface -> f() } }
        return build(
            context = context,
            iconRes = if (showIcon) iconRes ?: iconId ?: iconResId ?: icon else null,
            title = title ?: titleText,
            message = message ?: messageText ?: content,
            positive = Button(
                positiveText ?: positiveButton ?: positiveButtonText ?: positiveButtonTitle
                    ?: posBtnText ?: primaryBtnText ?: confirmText ?: buttonText ?: okText ?: gotoText,
                positiveAction
            ),
            negative = Button(
                negativeText ?: negativeButton ?: negativeButtonText ?: negativeButtonTitle
                    ?: secondaryBtnText ?: cancelText,
                negativeAction
            ),
            contentLayoutRes = contentLayoutRes,
            cancelable = isCancelableNow,
            canceledOnTouchOutside = canceledOnTouchOutside ?: cancelOnTouchOutside ?: isCancelableNow,
            onDismiss = dismiss,
            stackButtons = verticalButtons,
        )
    }

    /**
     * The child-lock PIN dialog (R.layout.pin_code_screen): a full PIN goes to [onFilled]; its
     * close icon runs [onCloseClick] and closes it. Its binding is kept as the tag
     * R.id.pin_code_screen_binding of the window's decor view, for the caller to reset the PIN.
     */
    fun showChildLockDialog(
        context: Activity,
        cancelable: Boolean,
        onFilled: (String) -> Unit,
        onCloseClick: () -> Unit,
        onDismiss: (() -> Unit)? = null,
    ): AlertDialog {
        val binding = app.ui.binding.PinCodeScreenBinding.inflate(context.layoutInflater)
        binding.title.setText(R.string.title_child_lock)
        binding.subtitle.visibility = android.view.View.GONE
        binding.pinCode.setOnCompleteListener(onFilled)
        val dialog = AlertDialog.Builder(context)
            .setView(binding.root)
            .setCancelable(cancelable)
            .create()
        dialog.setCanceledOnTouchOutside(cancelable)
        binding.icon.setOnClickListener {
            onCloseClick()
            dialog.dismiss()
        }
        onDismiss?.let { f -> dialog.setOnDismissListener { f() } }
        dialog.window?.decorView?.setTag(R.id.pin_code_screen_binding, binding)
        return dialog
    }

    /** The common dialog as the activity-hosted screens call it. */
    fun showCommonDialogWithDefaults(
        activity: Activity,
        drawableResId: Int? = null,
        dismissible: Boolean = true,
        title: String? = null,
        message: CharSequence? = null,
        action: String? = null,
        actionHandler: DialogAction? = null,
        cancel: String? = null,
        cancelHandler: DialogAction? = null,
        canceledOnTouchOutside: Boolean = dismissible,
    ): AlertDialog = build(
        activity, drawableResId, title, message,
        Button(action, actionHandler), Button(cancel, cancelHandler),
        cancelable = dismissible, canceledOnTouchOutside = canceledOnTouchOutside
    )

    fun showCommonDialog(
        context: Context,
        iconRes: Int? = null,
        imageRes: Int? = null,
        title: String? = null,
        message: CharSequence? = null,
        messageText: String? = null,
        positiveText: String? = null,
        positiveButtonText: String? = null,
        buttonText: String? = null,
        confirmText: String? = null,
        onPositiveClick: DialogAction? = null,
        onPositiveButtonClick: DialogAction? = null,
        onClicked: DialogAction? = null,
        onConfirmClick: DialogAction? = null,
        negativeText: String? = null,
        negativeButtonText: String? = null,
        cancelText: String? = null,
        onNegativeClick: DialogAction? = null,
        neutralButtonText: String? = null,
        onNeutralClicked: DialogAction? = null,
        cancelable: Boolean = true,
        showCloseIcon: Boolean = false,
        onDismiss: (() -> Unit)? = null,
    ): AlertDialog = build(
        context, iconRes ?: imageRes, title, message ?: messageText,
        Button(
            positiveText ?: positiveButtonText ?: buttonText ?: confirmText,
            onPositiveClick ?: onPositiveButtonClick ?: onClicked ?: onConfirmClick
        ),
        Button(negativeText ?: negativeButtonText ?: cancelText, onNegativeClick),
        Button(neutralButtonText, onNeutralClicked),
        cancelable = cancelable,
        onDismiss = onDismiss?.let { f -> { _: DialogInterface -> f() } },
        closeIcon = showCloseIcon,
    )

    /** The common dialog of the personal page. */
    fun showCommonDialog(
        activity: Activity,
        title: String? = null,
        displayMessage: CharSequence? = null,
        confirmText: String? = null,
        confirmButtonClick: ((AlertDialog) -> Unit)? = null,
        cancelText: String? = null,
    ): AlertDialog = build(
        activity, null, title, displayMessage,
        Button(confirmText, confirmButtonClick?.let { f -> { d: AlertDialog -> f(d); false } }),
        Button(cancelText, null),
    )

    fun createCommonDialog(
        context: Context,
        imageRes: Int? = null,
        canceledOnTouchOutside: Boolean = false,
        title: String? = null,
        description: String? = null,
        positiveText: String? = null,
        negativeText: String? = null,
        onPositiveClick: DialogAction? = null,
    ): AlertDialog = build(
        context, imageRes, title, description,
        Button(positiveText, onPositiveClick), Button(negativeText, null),
        canceledOnTouchOutside = canceledOnTouchOutside
    )

    /**
     * The child-lock pin dialog: a number field under the child-lock title; OK hands the typed
     * pin to [positive], Cancel or a cancel of the dialog runs [negative].
     */
    fun showChildLockWithDefaults(
        activity: Activity,
        cancelable: Boolean,
        positive: (String) -> Unit,
        negative: () -> Unit,
    ): AlertDialog {
        val pinInput = EditText(activity).apply {
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        }
        return AlertDialog.Builder(activity)
            .setTitle(R.string.title_child_lock)
            .setView(pinInput)
            .setPositiveButton(android.R.string.ok) { _, _ -> positive(pinInput.text.toString()) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> negative() }
            .setOnCancelListener { negative() }
            .setCancelable(cancelable)
            .create()
    }

    /** The mission dialog: the mission page's dialog texts with its two buttons. */
    fun createMissionDialog(context: Context): AlertDialog = createCommonDialog(
        context,
        title = context.getString(R.string.mission_page_mission_dialog_title),
        description = context.getString(R.string.mission_page_mission_dialog_content),
        positiveText = context.getString(R.string.mission_page_mission_dialog_positive_button_text),
        negativeText = context.getString(R.string.mission_page_mission_dialog_negative_button_text),
    )

    /**
     * The notice that the LINE account was not bound: the LINE sign-in's icon and title, and the
     * framework's OK.
     */
    fun showBindingNoticeDialog(activity: Activity): AlertDialog = build(
        activity, R.drawable.ic_setting_line_login, activity.getString(R.string.setting_line_login_title), null,
        Button(activity.getString(android.R.string.ok), null), null,
    )

    /**
     * The mission tutorial: [images] side by side and a box, ticked at first, that keeps the
     * tutorial for the next join. The mission's start button hands [joinListener] whether the box
     * is ticked; the notice button runs [noticeListener].
     */
    fun showMissionImagesDialog(
        activity: Activity,
        images: List<Int>,
        joinListener: (Boolean) -> Unit,
        noticeListener: () -> Unit,
    ): AlertDialog {
        val showAgain = CheckBox(activity).apply {
            setText(R.string.mission_tutorial_visible)
            isChecked = true
        }
        val imageHeight = (96 * activity.resources.displayMetrics.density).toInt()
        val steps = LinearLayout(activity).apply {
            images.forEach { image ->
                addView(ImageView(activity).apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageResource(image)
                }, LinearLayout.LayoutParams(0, imageHeight, 1f))
            }
        }
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(steps)
            addView(showAgain)
        }
        return build(
            activity, null, null, null,
            Button(activity.getString(R.string.mission_start)) { joinListener(showAgain.isChecked); false },
            null,
            Button(activity.getString(R.string.mission_tutorial_notice)) { noticeListener(); false },
        ).apply { setView(content) }
    }

    fun showAlertDialog(
        context: Context,
        iconResId: Int? = null,
        title: String? = null,
        message: CharSequence? = null,
        confirmText: String? = null,
        onConfirmListener: DialogAction? = null,
        cancelText: String? = null,
        onCancelListener: DialogAction? = null,
        isCancelable: Boolean = true,
    ): AlertDialog = build(
        context, iconResId, title, message,
        Button(confirmText, onConfirmListener), Button(cancelText, onCancelListener),
        cancelable = isCancelable
    )

    /** A dialog with one positive button and no text of its own. */
    fun showPositiveDialogWithDefaults(activity: Activity): AlertDialog =
        build(activity, null, null, null, Button(activity.getString(android.R.string.ok), null), null)

    /** A dialog with one button; [onDismiss] runs when it closes. */
    fun showDismissDialog(activity: Activity, onDismiss: (() -> Unit)? = null): AlertDialog =
        build(
            activity, null, null, null, Button(activity.getString(android.R.string.ok), null), null,
            onDismiss = onDismiss?.let { f -> { _: DialogInterface -> f() } }
        )

    /** A spinner that blocks the screen while work runs. */
    fun showLoadingDialog(activity: Activity, cancelable: Boolean = false): AlertDialog =
        AlertDialog.Builder(activity)
            .setView(ProgressBar(activity))
            .setCancelable(cancelable)
            .create()
            .also { it.setCanceledOnTouchOutside(cancelable) }

    fun createLoadingDialog(activity: Activity, cancelable: Boolean): AlertDialog =
        showLoadingDialog(activity, cancelable)

    fun showDismissableWithDefaults(activity: Activity, cancelable: Boolean): AlertDialog =
        showLoadingDialog(activity, cancelable)

    fun showPlainDialogWithDefaults(activity: Activity, cancelable: Boolean): AlertDialog =
        showLoadingDialog(activity, cancelable)

    /** A list of options under a title; [onClick] gets the dialog and the chosen index. */
    fun showTitledListDialog(
        activity: Activity,
        title: String?,
        options: List<String>,
        onClick: (DialogInterface, Int) -> Unit,
    ): AlertDialog = AlertDialog.Builder(activity)
        .setTitle(title)
        .setItems(options.toTypedArray()) { dialog, which -> onClick(dialog, which) }
        .create()

    /** A list of choices; a tap hands the dialog and the chosen item over, then closes the dialog. */
    private fun <T> createListDialog(
        activity: Activity,
        adapter: BaseListAdapter<T, *>,
        items: List<T>,
        onSelected: (AlertDialog, T) -> Unit,
    ): AlertDialog {
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val dialog = AlertDialog.Builder(activity).setView(list).create()
        adapter.setItems(items)
        adapter.setItemClickListener { _, _, item, _ ->
            onSelected(dialog, item)
            dialog.dismiss()
        }
        list.adapter = adapter
        return dialog
    }

    fun createCityDialog(activity: Activity, cities: List<City>, onSelected: (AlertDialog, City) -> Unit): AlertDialog =
        createListDialog(activity, CityAdapter(), cities, onSelected)

    fun createRegionDialog(activity: Activity, regions: List<Region>, onSelected: (AlertDialog, Region) -> Unit): AlertDialog =
        createListDialog(activity, RegionAdapter(), regions, onSelected)

    // The coupon screen's dialogs.
    /** The coupon's code on its own; [onDismiss] runs when the dialog closes. */
    fun showCouponCodeDialog(activity: Activity, code: String, onDismiss: () -> Unit): AlertDialog =
        build(activity, null, null, code, null, null, onDismiss = { onDismiss() })

    /** An icon, a title, a message and one action button. */
    fun showCouponDialog(
        context: Context,
        iconId: Int,
        title: String,
        message: String,
        actionText: String,
        action: DialogAction,
    ): AlertDialog = build(context, iconId, title, message, Button(actionText, action), null)
    // Account screens: the unbind confirmation's red positive button, the account deletion's
    // first warning, the last-provider help and the profile's gender choice. The two warnings'
    // texts are not in the tree, so they carry the framework's OK and Cancel only.

    /** The common dialog whose positive button takes the background [positiveResId]. */
    fun showCommonDialogWithDefaults(
        context: Context,
        title: String? = null,
        message: CharSequence? = null,
        positiveText: String? = null,
        positiveResId: Int,
        negativeText: String? = null,
        positiveClickListener: DialogAction? = null,
    ): AlertDialog = showCommonDialogWithDefaults(
        context,
        title = title,
        message = message,
        positiveText = positiveText,
        negativeText = negativeText,
        positiveClickListener = positiveClickListener,
    ).apply {
        // Creating the dialog makes its buttons, so the background is set before it is shown.
        create()
        getButton(AlertDialog.BUTTON_POSITIVE)?.setBackgroundResource(positiveResId)
    }

    /** OK runs [onConfirm]; Cancel only closes the dialog. */
    fun showDeleteDialog(activity: Activity, onConfirm: () -> Unit): AlertDialog =
        build(
            activity, null, null, null,
            Button(activity.getString(android.R.string.ok), unit(onConfirm)),
            Button(activity.getString(android.R.string.cancel), null)
        )

    /** OK runs [onHelp]; Cancel only closes the dialog. */
    fun showHelpDialog(activity: Activity, onHelp: () -> Unit): AlertDialog =
        build(
            activity, null, null, null,
            Button(activity.getString(android.R.string.ok), unit(onHelp)),
            Button(activity.getString(android.R.string.cancel), null)
        )

    /** The genders by their texts; a tap hands the dialog and the gender over, then closes it. */
    fun createGenderDialog(
        activity: Activity,
        genders: List<Gender>,
        onSelected: (AlertDialog, Gender) -> Unit,
    ): AlertDialog {
        lateinit var dialog: AlertDialog
        dialog = AlertDialog.Builder(activity)
            .setItems(genders.map { activity.getString(it.textRes) }.toTypedArray()) { _, which ->
                onSelected(dialog, genders[which])
            }
            .create()
        return dialog
    }

    // The policy screen's logout confirmation.
    /** The common dialog whose positive button text takes the colour [positiveButtonTextColor]; 0 leaves the theme's. */
    fun showCommonDialogWithDefaults(
        context: Context,
        title: String? = null,
        message: CharSequence? = null,
        positiveButtonText: String? = null,
        negativeButtonText: String? = null,
        positiveButtonListener: DialogAction? = null,
        positiveButtonTextColor: Int,
    ): AlertDialog = showCommonDialogWithDefaults(
        context,
        title = title,
        message = message,
        positiveButtonText = positiveButtonText,
        negativeButtonText = negativeButtonText,
        positiveButtonListener = positiveButtonListener,
    ).apply {
        // Creating the dialog makes its buttons, so the colour is set before it is shown.
        create()
        if (positiveButtonTextColor != 0) getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(positiveButtonTextColor)
    }

    // The player's prompts after playback (score and VIP upgrade)

    /**
     * The score prompt: a cancel (back or outside touch) runs [onClose] when [showClose], else the
     * dialog can't be cancelled; with [autoDismiss] a button always closes it, else its action's
     * result decides, as in every dialog here.
     */
    fun showCommonDialogWithDefaults(
        context: Context,
        iconRes: Int?,
        title: String? = null,
        content: String? = null,
        confirmText: String? = null,
        cancelText: String? = null,
        onConfirm: DialogAction? = null,
        onCancel: DialogAction? = null,
        showClose: Boolean,
        onClose: (() -> Unit)? = null,
        autoDismiss: Boolean,
    ): AlertDialog {
        fun closing(action: DialogAction?): DialogAction? =
            if (autoDismiss) ({ dialog: AlertDialog -> action?.invoke(dialog); false }) else action
        return build(
            context, iconRes, title, content,
            Button(confirmText, closing(onConfirm)), Button(cancelText, closing(onCancel)),
            cancelable = showClose,
        ).apply { setOnCancelListener { onClose?.invoke() } }
    }

    /**
     * The upgrade prompt: with [fullWidthImage] the image spans the dialog's width above the
     * content layout, else it is the dialog's icon.
     */
    fun showCommonDialogWithDefaults(
        context: Context,
        iconRes: Int?,
        fullWidthImage: Boolean,
        title: String? = null,
        contentLayoutRes: Int? = null,
        confirmText: String? = null,
        cancelText: String? = null,
        onConfirm: DialogAction? = null,
    ): AlertDialog {
        if (!fullWidthImage || iconRes == null) {
            return build(
                context, iconRes, title, null,
                Button(confirmText, onConfirm), Button(cancelText, null),
                contentLayoutRes = contentLayoutRes,
            )
        }
        val body = android.widget.LinearLayout(context).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            addView(android.widget.ImageView(context).apply {
                adjustViewBounds = true
                scaleType = android.widget.ImageView.ScaleType.FIT_XY
                setImageResource(iconRes)
            }, android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
            ))
            contentLayoutRes?.let { addView(LayoutInflater.from(context).inflate(it, this, false)) }
        }
        return build(
            context, null, title, null,
            Button(confirmText, onConfirm), Button(cancelText, null),
        ).apply { setView(body) }
    }

    // The ownership screen's cancel reasons.
    /** The reasons as a list; a tap hands the chosen reason over, then closes the dialog. */
    fun showReasonDialog(activity: Activity, reasons: List<String>, onSelected: (String) -> Unit): AlertDialog =
        AlertDialog.Builder(activity)
            .setItems(reasons.toTypedArray()) { _, which -> onSelected(reasons[which]) }
            .create()

    // The personal page's member number. The tree gives no texts for it but the number, so it
    // carries the framework's Copy and Cancel; Copy hands the dialog and the number over.
    fun showMemberNumberDialog(
        context: Activity,
        memberNumber: String,
        onCopy: (AlertDialog, String) -> Unit,
    ): AlertDialog = build(
        context, null, null, memberNumber,
        Button(context.getString(android.R.string.copy)) { dialog -> onCopy(dialog, memberNumber); false },
        Button(context.getString(android.R.string.cancel), null),
    )

    /**
     * The fetched, unanswered questionnaire named [trackName], its answers as a list: a tap marks
     * it answered. [onClosed] runs when the dialog closes, answered or not; with no such
     * questionnaire the dialog closes as soon as it shows.
     */
    fun showQuestionnaireDialog(activity: Activity, trackName: String, onClosed: () -> Unit): AlertDialog {
        val contents: ContentRepository = GlobalContext.get().get()
        val questionnaire = contents.getQuestionnaires(isVip = false).firstOrNull { it.trackName == trackName }
        val dialog = AlertDialog.Builder(activity)
            .setTitle(questionnaire?.questionTitle)
            .setItems(questionnaire?.questionAnswers.orEmpty().toTypedArray()) { _, _ ->
                questionnaire?.questionId?.let { contents.markQuestionnaireFinished(it) }
            }
            .setOnDismissListener { onClosed() }
            .create()
        if (questionnaire == null) dialog.setOnShowListener { dialog.dismiss() }
        return dialog
    }

    // The search screen's wish. The tree gives no texts for it, so it carries the framework's
    // OK and Cancel around a text field; OK hands the dialog and the typed text over.
    fun createWishDialog(activity: Activity, onConfirm: (AlertDialog, String) -> Unit): AlertDialog {
        val input = EditText(activity)
        lateinit var dialog: AlertDialog
        dialog = AlertDialog.Builder(activity)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm(dialog, input.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        return dialog
    }
}
