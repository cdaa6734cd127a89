// Stand-in for FirebaseUI Auth's FirebaseUiException (not served): why a sign-in flow failed.
package com.firebase.ui.auth

class FirebaseUiException(message: String) : Exception(message)
