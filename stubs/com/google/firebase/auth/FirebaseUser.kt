// Stand-in for Firebase Authentication's FirebaseUser (firebase-auth is not served): the member the app reads a token from.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task

abstract class FirebaseUser {

    abstract fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult>
}
