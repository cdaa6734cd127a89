// Stand-in for Firebase Authentication's GetTokenResult (firebase-auth is not served): the ID token a signed-in user gets.
package com.google.firebase.auth

class GetTokenResult(private val token: String?) {

    fun getToken(): String? = token
}
