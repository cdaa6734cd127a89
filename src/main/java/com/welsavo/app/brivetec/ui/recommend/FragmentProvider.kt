/*
 * Returns the same fragment it was built with on every call.
 */
package com.welsavo.app.brivetec.ui.recommend

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {

    override operator fun invoke(): Fragment {
        return fragment
    }
}
