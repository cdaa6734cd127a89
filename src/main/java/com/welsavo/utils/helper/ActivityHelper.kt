package com.welsavo.utils.helper

/** The screens' activity helper, under the package the older screens import. */
typealias ActivityHelper = com.welsavo.utils.activity.ActivityHelper
