/*
 * Hosts ThirdPartyPackagesFragment in a single container under a header whose back icon closes the
 * activity. onCreate inflates the layout and makes the header visible. On a fresh start it adds
 * the fragment. A fragment lifecycle callback then copies the title of any resumed TitledFragment
 * into the header, so the header tracks the fragment on screen. newIntent is the entry point that
 * builds the launch intent.
 */
package com.welsavo.app.brivetec.ui.purchase

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.add
import androidx.fragment.app.commit
import base.TitledFragment
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseActivity
import com.welsavo.app.brivetec.ui.purchase.thirdparty.ThirdPartyPackagesFragment
import app.ui.binding.FragmentContainerBinding2
import app.navigation.args.PackageKeys

/**
 * Package Groups Activity
 *
 * This activity represents the package groups.
 *
 */
class PackageGroupsActivity : LineBaseActivity() {

    companion object {
        private val TAG = PackageGroupsActivity::class.java.simpleName

        /**
         * Builds the explicit intent that starts this activity, storing the package id and enter
         * name under the PackageKeys keys; either may be null.
         */
        fun newIntent(
            context: Context,
            enterName: String?,
            showPackage: Int?,
        ): Intent = Intent(context, PackageGroupsActivity::class.java).apply {
            putExtra(PackageKeys.packageIdKey, showPackage)
            putExtra(PackageKeys.enterNameKey, enterName)
        }
    }

    /**
     * Inflated on first access, which is the setContentView call in onCreate. NONE skips locking,
     * so the binding must only be touched on the main thread.
     */
    private val binding: FragmentContainerBinding2 by lazy(LazyThreadSafetyMode.NONE) {
        FragmentContainerBinding2.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initToolbar()

        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the earlier fragment itself, and adding again would stack a second copy in the
        // container.
        if (savedInstanceState == null) {
            // allowStateLoss lets the commit run even after state has been saved, accepting that
            // this transaction may be lost. Reordering lets the manager optimise the add.
            supportFragmentManager.commit(allowStateLoss = true) {
                setReorderingAllowed(true)
                add<ThirdPartyPackagesFragment>(binding.fragmentContainer.id)
            }
        }

        // Set UI components event.
        binding.header.iconBack.setOnClickListener(::onBackClicked)

        // Passing false makes this non-recursive, so only fragments held directly by this
        // activity's manager set the title; child fragments do not.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                super.onFragmentResumed(fm, f)

                // A resumed fragment that is not a TitledFragment leaves the previous title in
                // place.
                if (f is TitledFragment) {
                    binding.header.titleText.text = f.title
                }
            }
        }, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Initial toolbar view with default settings.
     * Show back button, title and the toolbar itself.
     */
    private fun initToolbar() {
        binding.header.iconBack.visibility = View.VISIBLE
        binding.header.titleText.visibility = View.VISIBLE
        binding.header.root.visibility = View.VISIBLE
    }

    /**
     * Calls finish, which closes the whole activity rather than popping a fragment back stack.
     */
    private fun onBackClicked(view: View) {
        finish()
    }
}
