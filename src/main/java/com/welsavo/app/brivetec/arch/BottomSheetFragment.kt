package com.welsavo.app.brivetec.arch

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import dialogs.DownloadDialogs
import java.lang.ref.WeakReference

/**
 * 对Dialog及其内容View的缓存，即通过在[lazyLoad]及[viewCacheable]控制
 * Dialog的显示隐藏。
 *
 * [lazyLoad] 是否在需要显示时才创建内容View，默认是true
 * [viewCacheable] 是否可将内容View缓存复用，默认是true
 * [canceledOnTouchOutside] 是否可以在点击外部销毁Dialog，默认是true
 */
abstract class BottomSheetFragment(
    private val lazyLoad: Boolean = true,
    private var viewCacheable: Boolean = true
) : LineBaseFragment() {

    /**
     * simple name of current Fragment.
     */
    val simpleName: String = javaClass.simpleName

    /**
     * current fragment's contentView.
     */
    protected var contentView: View? = null
        private set

    private var canceledOnTouchOutside = true
    private var dialog: BottomSheetDialog? = null
    /**
     * Counts dialogs created. Together with viewCacheable, it rejects reuse of an uncached view.
     */
    private var showCount = 0

    /**
     * 当需要展示Dialog时（未被手动销毁前）调用该方法
     */
    @Synchronized
    fun showDialog() {
        // Calling while shown is a no-op.
        if (isDialogShowing) {
            return
        }

        // 如果已经显示加过一次，且当前contentView不可复用，但又存在，爆出异常
        if (showCount > 0 && !viewCacheable && contentView != null) {
            throw IllegalStateException("dirty content can't be reused.")
        }

        // A dialog kept but not showing still blocks a new one. Only releaseContent or
        // onDestroyView clears it.
        if (dialog != null) {
            return
        }

        // Reuses a cached view, or one created early in onCreateView when lazyLoad is false.
        if (contentView == null) {
            contentView = createContentView(requireActivity().layoutInflater)
            onContentViewCreated(contentView!!)
        }
        val bottomSheet = createDialog(contentView!!)
        dialog = bottomSheet
        showCount++
        onBottomSheetCreated(bottomSheet)
        dialog!!.show()
    }

    /**
     * used to obtain current Dialog show status.
     */
    val isDialogShowing: Boolean
        get() = dialog?.isShowing == true

    /**
     * used to release contentView.
     * [isCacheable] true only detaches contentView from its parent, false releases contentView.
     */
    fun releaseContent(isCacheable: Boolean) {
        // A View can have only one parent, so a cached view is detached before the next dialog
        // adds it.
        if (isCacheable) {
            contentView?.parent?.let {
                if (it is ViewGroup) it else null
            }?.removeAllViews()
        } else {
            contentView = null
        }

        // Cleared in both branches so the next showDialog builds a fresh dialog.
        dialog = null
    }

    /**
     * used to dismiss current dialog.
     */
    @Synchronized
    fun dismissDialog() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    private fun createDialog(contentView: View): BottomSheetDialog {
        val listener = DialogShowDismissListener(this)
        return DownloadDialogs.createBottomSheet(requireContext(), contentView).also {
            it.setCanceledOnTouchOutside(canceledOnTouchOutside)
            it.setOnShowListener(listener)
            it.setOnDismissListener(listener)
        }
    }

    /**
     * used to create content view.
     */
    abstract fun createContentView(inflater: LayoutInflater): View

    /**
     * used to do something after content view is created.
     */
    open fun onContentViewCreated(contentView: View) {
    }

    /**
     * used to do something after Dialog is created.
     */
    open fun onBottomSheetCreated(bottomSheet: BottomSheetDialog) {
    }

    /**
     * used to do something after Dialog is shown.
     */
    open fun onDialogShown() {
    }

    /**
     * used to do something after Dialog is dismissed.
     */
    open fun onContentDismissed() {
    }

    /**
     * should use [showDialog] to show dialog, instead
     * [onViewCreated].
     */
    @Suppress("RedundantOverride")
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (!lazyLoad) {
            contentView = createContentView(inflater)
            onContentViewCreated(contentView!!)
            showCount = 0
        }
        // An empty placeholder. The content lives in the dialog, not in this fragment's hierarchy.
        return FrameLayout(requireContext())
    }

    /**
     * release memory leak.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners are cleared before dismiss so onDismiss does not run releaseContent or
        // onContentDismissed during teardown.
        dialog?.let {
            it.setOnShowListener(null)
            it.setOnDismissListener(null)
            if (it.isShowing) {
                it.dismiss()
            }
        }
        dialog = null
        contentView = null
    }

    private class DialogShowDismissListener(
        host: BottomSheetFragment
    ) : DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
        /**
         * Weak so the dialog's listeners do not keep the fragment alive. Events are ignored once
         * it is collected.
         */
        private val host = WeakReference(host)

        override fun onDismiss(dialog: DialogInterface?) {
            val handle = host.get() ?: return
            // viewCacheable decides whether contentView is kept for reuse or dropped.
            handle.releaseContent(handle.viewCacheable)
            handle.onContentDismissed()
        }

        override fun onShow(dialog: DialogInterface?) {
            val handle = host.get() ?: return
            handle.onDialogShown()
        }
    }
}
