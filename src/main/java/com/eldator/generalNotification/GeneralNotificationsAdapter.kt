/*
 * Shows general notifications in a RecyclerView and narrows them with a Filter. setItems fills
 * both the full list and the shown list. The filter always searches the full list, so a shorter
 * query after a longer one widens the result again. A row click passes the model and its current
 * position to the listener set through setOnItemClickListener.
 */
package com.eldator.generalNotification

import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldator.notifications.helpers.OnRecyclerItemClickListener

/**
 * Lists the general notifications, one text a row; the filter keeps those whose text contains
 * the query, ignoring case, and an empty query shows all again.
 */
class GeneralNotificationsAdapter : RecyclerView.Adapter<GeneralNotificationsAdapter.ViewHolder>(), Filterable {

    private var allItems: List<GeneralNotificationModel> = emptyList()
    private var shownItems: List<GeneralNotificationModel> = emptyList()
    private var listener: OnRecyclerItemClickListener.OnItemClickListener? = null

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    /**
     * Both lists get the same list, so any earlier filter result is dropped. The view itself is
     * not notified here.
     */
    fun setItems(items: List<GeneralNotificationModel>) {
        allItems = items
        shownItems = items
    }

    fun setOnItemClickListener(listener: OnRecyclerItemClickListener.OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val textView = TextView(parent.context)
        // Padding is in pixels, not dp: 32 on the left and right, 24 on the top and bottom.
        textView.setPadding(32, 24, 32, 24)
        textView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = shownItems[position]
        holder.textView.text = item.anntext
        // Reads adapterPosition at click time rather than the bound position, so it follows moves
        // made since binding. It is NO_POSITION (-1) while the row is being removed.
        holder.textView.setOnClickListener { listener?.onItemClick(item, holder.adapterPosition) }
    }

    override fun getItemCount() = shownItems.size

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A null constraint becomes "", and every text contains "", so all items come back.
            val query = constraint?.toString().orEmpty()
            // performFiltering runs on a worker thread, so it only builds a new list and leaves
            // shownItems untouched.
            return FilterResults().apply { values = allItems.filter { it.anntext.contains(query, ignoreCase = true) } }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // publishResults runs on the UI thread, where the RecyclerView reads shownItems.
            // values is typed Any?, hence the unchecked cast.
            shownItems = results.values as List<GeneralNotificationModel>
            notifyDataSetChanged()
        }
    }
}
