package com.welsavo.chocomembersso.activtiy.base

import androidx.appcompat.app.AppCompatActivity

/**
 * Activity base of the sign-in screen.
 */
open class BaseActivity : AppCompatActivity()
