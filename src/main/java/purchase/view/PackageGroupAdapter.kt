/*
 * Shows one row per PackageGroup: a header tinted with the group colour, the group name, and a
 * horizontal list of its packages. Each row's holder owns its own PackageAdapter. The package
 * click listener is stored here and copied into each inner adapter at bind time, so it should be
 * set before setData. A later change reaches only rows bound afterwards.
 */
package purchase.view

import util.DimensionUtil

import base.BaseListAdapter
import base.BaseListAdapter.ItemClickListener
import base.BaseViewHolder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.billing2.UserProfile
import app.ui.binding.RecyclerListBinding2
import app.ui.decoration.HorizontalListSpacingDecoration

import com.welsavo.app.brivetec.entity.purchase.Package
import com.welsavo.app.brivetec.entity.purchase.PackageGroup

/**
 * Adapter of [PackageGroup] with content: items of [Package]
 */
class PackageGroupAdapter : BaseListAdapter<PackageGroup, RecyclerView.ViewHolder>() {

    private var packageClickListener: ItemClickListener<Package>? = null
    private var userProfile: UserProfile = UserProfile.getAnonymous()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageGroupViewHolder {
        val binding =
            RecyclerListBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
        return PackageGroupViewHolder(binding)
    }

    fun setPackageClickListener(listener: ItemClickListener<Package>?) {
        packageClickListener = listener
    }

    fun setData(userProfile: UserProfile, packageGroups: List<PackageGroup>) {
        this.userProfile = userProfile
        setItems(packageGroups)
        // Redraws every row after the list is replaced, which also pushes the current click
        // listener into each inner adapter.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only PackageGroupViewHolder is ever created, so a holder of any other type is left
        // unbound.
        if (holder is PackageGroupViewHolder) {
            val packageGroup = getItem(position)

            // Color.parseColor throws IllegalArgumentException when colorString cannot be parsed
            // as a colour.
            holder.colorView.setBackgroundColor(Color.parseColor(packageGroup.colorString))
            holder.nameView.text = packageGroup.name

            holder.packagesAdapter.setItemClickListener(packageClickListener)
            // A null package list becomes empty, so a recycled row shows no packages from its
            // previous group.
            holder.packagesAdapter.setItems(packageGroup.packages ?: emptyList())
        }
    }

    class PackageGroupViewHolder(private val binding: RecyclerListBinding2) : BaseViewHolder(binding.root) {
        val colorView = binding.headerView
        val nameView = binding.titleText
        private val packagesRecycler = binding.itemList
        val packagesAdapter = PackageAdapter()

        /**
         * Runs once per holder, so the decoration is added only once; adding it on bind would
         * stack it. With three packages, the spacing is 16 before the first, 12 between each pair
         * and 16 after the last, in DimensionUtil.getDimen units.
         */
        init {
            packagesRecycler.layoutManager =
                LinearLayoutManager(packagesRecycler.context, LinearLayoutManager.HORIZONTAL, false)
            packagesRecycler.adapter = packagesAdapter
            packagesRecycler.addItemDecoration(
                HorizontalListSpacingDecoration.Builder()
                    .setFirstStartSpace(DimensionUtil.getDimen(16.0f))
                    .setGapSpace(DimensionUtil.getDimen(12.0f))
                    .setLastEndSpace(DimensionUtil.getDimen(16.0f))
                    .build()
            )
        }
    }
}
