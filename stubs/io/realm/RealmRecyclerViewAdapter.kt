// Stand-in for Realm's Android adapters (Realm's native library cannot run here): a RecyclerView adapter over
// live results that calls notifyDataSetChanged when they change.
package io.realm

import androidx.recyclerview.widget.RecyclerView

abstract class RealmRecyclerViewAdapter<T : RealmObject, VH : RecyclerView.ViewHolder>(
    data: OrderedRealmCollection<T>?,
    private val autoUpdate: Boolean
) : RecyclerView.Adapter<VH>() {
    var data: OrderedRealmCollection<T>? = data
        private set

    private val listener = RealmChangeListener<RealmResults<T>> { notifyDataSetChanged() }

    override fun getItemCount(): Int = data?.size ?: 0

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (autoUpdate) (data as? RealmResults<T>)?.addChangeListener(listener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        if (autoUpdate) (data as? RealmResults<T>)?.removeChangeListener(listener)
    }
}
