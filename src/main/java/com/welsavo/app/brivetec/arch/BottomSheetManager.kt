package com.welsavo.app.brivetec.arch

import androidx.fragment.app.FragmentManager

/**
 * Shows a screen's [BottomSheetFragment]s: each is added to [fragmentManager] under its tag (it
 * holds no view of its own) and then opens its sheet.
 */
class BottomSheetManager(private val fragmentManager: FragmentManager) {

    /** Adds [fragment] under [tag] unless it is added already, then shows its sheet. */
    fun show(tag: String, fragment: BottomSheetFragment) {
        if (!fragment.isAdded) {
            fragmentManager.beginTransaction().add(fragment, tag).commitNow()
        }
        fragment.showDialog()
    }

    /** Closes the sheet under [tag], if one is there, and removes its fragment. */
    fun hide(tag: String) {
        dismiss(tag, allowStateLoss = true)
    }

    /**
     * Closes the sheet under [tag] and removes its fragment; with [allowStateLoss] the removal
     * also happens after the screen's state was saved.
     */
    fun dismiss(tag: String, allowStateLoss: Boolean) {
        val fragment = fragmentManager.findFragmentByTag(tag) as? BottomSheetFragment ?: return
        fragment.dismissDialog()
        val transaction = fragmentManager.beginTransaction().remove(fragment)
        if (allowStateLoss) transaction.commitNowAllowingStateLoss() else transaction.commitNow()
    }
}
