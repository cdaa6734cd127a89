/*
 * Open fragment base that only inherits RxLifecycle binding from RxFragment.
 */
package com.welsavo.app.brivetec.arch

import com.trello.rxlifecycle3.components.support.RxFragment

open class BaseFragment : RxFragment()
