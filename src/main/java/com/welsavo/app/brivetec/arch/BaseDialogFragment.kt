/*
 * Abstract dialog base that only inherits RxLifecycle binding from RxDialogFragment.
 */
package com.welsavo.app.brivetec.arch

import com.trello.rxlifecycle3.components.support.RxDialogFragment

abstract class BaseDialogFragment : RxDialogFragment()
