// Stand-in for Firebase Authentication's FirebaseAuth (firebase-auth is not served); sign-in is not rebuilt: no one is ever signed in.
package com.google.firebase.auth

/**
 * The signed-in user of this process. Nothing here signs anyone in, so [getCurrentUser] stays null
 * and [signOut] has nothing to clear.
 */
class FirebaseAuth private constructor() {

    @Volatile
    private var currentUser: FirebaseUser? = null

    fun getCurrentUser(): FirebaseUser? = currentUser

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
