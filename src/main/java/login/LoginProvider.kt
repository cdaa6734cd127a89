/*
 * Contract for login flows started from an activity or a fragment; the fragment start does nothing
 * unless overridden.
 */
package login

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.Fragment

interface LoginProvider {

  fun start(activity: Activity)

  fun start(fragment: Fragment) {}

  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
