package app.view

import android.view.View
import android.view.ViewParent

/**
 * 取得 viewGroup，會先去找 view.parent，如果找不到（null）則從 tag 中去找
 *
 * @receiver View
 * @return ViewParent?
 */
fun View.findViewParent(): ViewParent? {
    // The attached parent always wins; the tag is read only while parent is null.
    return parent ?: getTag(R.id.view_parent_tag) as? ViewParent
}

/**
 * 設定 viewGroup
 *
 * @receiver View
 * @param parent ViewParent?
 */
fun View.setViewParent(parent: ViewParent?) {
    setTag(R.id.view_parent_tag, parent)
}
