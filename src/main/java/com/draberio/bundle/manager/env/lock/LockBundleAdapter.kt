/*
 * Backs the locked-bundle RecyclerView with a mutable list of DRNLockBundleModel and sends each
 * row's edit and unlock clicks to listeners set by the screen. The add, update, remove and clear
 * methods change the list and then make the matching notify call so the view redraws. Positions
 * given to the listeners are looked up at click time, so they match the list even after earlier
 * rows were removed.
 */
package com.draberio.bundle.manager.env.lock

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draberio.bundle.manager.R
import com.draberio.bundle.manager.model.DRNLockBundleModel
import com.draberio.bundle.manager.util.LogUtils

class LockBundleAdapter : RecyclerView.Adapter<LockBundleAdapter.BundleViewHolder>() {
    /**
     * setBundles replaces this with the caller's list, which is then changed in place.
     */
    private var bundles = mutableListOf<DRNLockBundleModel>()
    fun addBundle(bundle: DRNLockBundleModel) {
        bundles.add(bundle)
        // The new item is always last, so its index is size - 1 after the add.
        notifyItemInserted(bundles.size - 1)
    }
    fun updateBundle(position: Int, bundle: DRNLockBundleModel) {
        // The position must be in range; unlike getBundle and removeBundle there is no bounds
        // check.
        bundles[position] = bundle
        notifyItemChanged(position)
    }

    fun getBundle(position: Int): DRNLockBundleModel? {
        // Only the upper bound is checked: a position equal to or above size gives null.
        if (bundles.size > position){
            return bundles[position]
        }else{
            return null
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BundleViewHolder, position: Int) {
        val bundle = bundles[position]
        holder.apply {
            tvBundleName.text = "Bundle: ${bundle.name}"
            tvBundleVersion.text = "Version: ${bundle.version}"
        }
        // Listeners are bound again on every bind because holders are recycled between rows.
        holder.bindClickListeners(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BundleViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.drn_bundle_item_lock_bundle_info, parent, false)
        return BundleViewHolder(view)
    }

    override fun getItemCount() = bundles.size

    fun clearBundles() {
        bundles.clear()
        notifyDataSetChanged()
    }

    fun removeBundle(position: Int) {
        if (bundles.size > position){
            bundles.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun setBundles(list: MutableList<DRNLockBundleModel>) {
        // No notify call; the screen calls this before attaching the adapter.
        bundles = list
    }

    /**
     * Null until set; a click before then does nothing because of the safe call.
     */
    private var editListener: OnEditClickListener? = null
    fun setOnEditClickListener(listener: OnEditClickListener) {
        this.editListener = listener
    }

    private var unlockListener: OnUnlockClickListener? = null
    fun setOnUnlockClickListener(listener: OnUnlockClickListener) {
        this.unlockListener = listener
    }

    /**
     * Inner, so the click handlers can read the adapter's list and listeners.
     */
    inner class BundleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvBundleName: TextView = itemView.findViewById<TextView>(R.id.tv_bundle_name)!!
        val tvBundleVersion: TextView = itemView.findViewById<TextView>(R.id.tv_bundle_version)!!
        val tvEdit: TextView = itemView.findViewById<TextView>(R.id.tv_edit)!!
        val tvUnlock: TextView = itemView.findViewById<TextView>(R.id.tv_unlock)!!

        /**
         * The position is passed when the row is bound. After a removal, rows that are not
         * rebound keep their old index, so the listeners look up the bound bundle's index on click.
         */
        fun bindClickListeners(position: Int) {
            // indexOf later finds the first element equal to this model, or -1 if it was removed
            // or the list was cleared before the row was bound again.
            val bundle = bundles[position]
            tvEdit.setOnClickListener {
                val current = bundles.indexOf(bundle)
                if (current < 0) return@setOnClickListener
                LogUtils.info("click:: position = $current")
                editListener?.onEditClick(current)
            }

            tvUnlock.setOnClickListener {
                val current = bundles.indexOf(bundle)
                if (current < 0) return@setOnClickListener
                unlockListener?.onUnlockClick(current)
            }
        }
    }
}
