/*
 * Shows the offers of one package by choosing a fragment from the PackageType sent in the intent.
 * ThirdParty opens ThirdPartyOffersFragment and Voucher opens VoucherFragment, and each gets the
 * same PackageType back as its argument. newIntent is the way to supply that type. Without it the
 * container stays empty and only the header shows. The header title stays hidden until a
 * TitledFragment resumes. Then it is shown start-aligned with that fragment's title.
 */
package com.welsavo.app.brivetec.ui.purchase

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.add
import androidx.fragment.app.commit
import base.TitledFragment
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseActivity
import com.welsavo.app.brivetec.ui.purchase.entity.PackageType
import com.welsavo.app.brivetec.ui.purchase.thirdparty.ThirdPartyOffersFragment
import com.welsavo.app.brivetec.ui.purchase.voucher.VoucherFragment
import app.ui.binding.FragmentContainerAltBinding
import app.navigation.args.PackageKeys

/**
 * Package Offers Activity
 *
 * Shows the offers of a package, either a voucher or a third-party package.
 */
class PackageOffersActivity : LineBaseActivity() {

    companion object {
        private val TAG = PackageOffersActivity::class.java.simpleName

        /**
         * Stores the PackageType as a Parcelable extra. onCreate reads it back under the same
         * PackageKeys key.
         */
        fun newIntent(
            context: Context,
            packageType: PackageType,
        ): Intent = Intent(context, PackageOffersActivity::class.java).apply {
            putExtra(PackageKeys.packageTypeKey, packageType)
        }
    }

    private val binding: FragmentContainerAltBinding by lazy(LazyThreadSafetyMode.NONE) {
        FragmentContainerAltBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Runs only on a fresh start; after recreation the fragment manager restores the chosen
        // fragment, so it is not chosen or added again.
        if (savedInstanceState == null) {
            supportFragmentManager.commit(allowStateLoss = true) {
                setReorderingAllowed(true)
                // Read the [PackageType] from the intent and add the fragment matching that type.
                when (
                    val packageType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // On API 33 and later the typed getter is used. Older versions use the
                        // deprecated untyped getter with a safe cast, so an extra of another type
                        // becomes null.
                        intent.getParcelableExtra(PackageKeys.packageTypeKey, PackageType::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra<Parcelable>(PackageKeys.packageTypeKey) as? PackageType?
                    }
                ) {
                    // A missing or mistyped extra adds no fragment, leaving only the header with
                    // its back icon.
                    null -> { /* do nothing */ }
                    is PackageType.ThirdParty -> {
                        // Combines the class name with the package id, e.g. packageId 12 gives
                        // "ThirdPartyOffersFragment12", so each package's fragment gets its own
                        // tag.
                        val fragmentTag = "${ThirdPartyOffersFragment::class.simpleName}${packageType.packageId}"
                        // Hands the whole PackageType to the fragment as an argument under the
                        // same key the intent used.
                        add<ThirdPartyOffersFragment>(binding.fragmentContainer.id, fragmentTag, bundleOf(PackageKeys.packageTypeKey to packageType))
                    }
                    is PackageType.Voucher -> {
                        // The tag uses only packageId, not dramaId, so two vouchers with the same
                        // packageId get the same tag.
                        val fragmentTag = "${VoucherFragment::class.simpleName}${packageType.packageId}"
                        add<VoucherFragment>(binding.fragmentContainer.id, fragmentTag, bundleOf(PackageKeys.packageTypeKey to packageType))
                    }
                }
            }
        }

        // Set UI component event.
        binding.header.iconBack.visibility = View.VISIBLE
        binding.header.iconBack.setOnClickListener(::onBackClicked)

        // Non-recursive, so child fragments do not change the header title.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                super.onFragmentResumed(fm, f)

                if (f is TitledFragment) {
                    // The title is made visible here, not at creation, so it appears only once a
                    // titled fragment has resumed.
                    binding.header.titleText.visibility = View.VISIBLE
                    binding.header.titleText.gravity = Gravity.START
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

    private fun onBackClicked(view: View) {
        finish()
    }
}
