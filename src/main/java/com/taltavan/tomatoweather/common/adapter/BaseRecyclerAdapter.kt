/*
 * A generic RecyclerView adapter base that holds an optional mutable list, caps the visible item
 * count and attaches click and long-click callbacks to each row as it is bound. getItemCount
 * applies the cap, and getItem and removeItem check positions against that capped count, so items
 * past the cap cannot be read or removed through them. setData and appendData change the list and
 * then refresh all rows. Subclasses can override isInteractionDisabled to make both callbacks
 * ignore input.
 */
package com.taltavan.tomatoweather.common.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.taltavan.tomatoweather.common.click.ThrottledClickListener

abstract class BaseRecyclerAdapter<T, VH : RecyclerView.ViewHolder>(
    private val context: Context,
    private var data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    private var clickListener: OnItemClickListener? = null
    private var longClickListener: OnItemLongClickListener? = null
    // A value of zero or less means the item count is not limited.
    private var maxShowCount = -1

    fun setMaxShowCount(maxShowCount: Int) {
        this.maxShowCount = maxShowCount
    }

    protected fun getContext(): Context {
        return context
    }

    fun getItem(position: Int): T? {
        return if (position < 0 || itemCount <= position) {
            null
        } else data?.get(position)
    }

    /**
     * For example, with 5 items a cap of 3 gives 3, a cap of 8 gives 5 and a cap of 0 gives 5.
     */
    override fun getItemCount(): Int {
        val size = data?.size ?: 0
        return when {
            maxShowCount <= 0 -> size
            size >= maxShowCount -> maxShowCount
            else -> size
        }
    }

    /**
     * When data is null the safe call skips the add, but the refresh still runs.
     */
    fun appendData(addData: List<T>?) {
        if (addData != null) {
            data?.addAll(addData)
        }
        notifyDataSetChanged()
    }

    protected fun getData(): MutableList<T>? {
        return data
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.clickListener = listener
    }

    fun isEmpty(): Boolean {
        return data.isNullOrEmpty()
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(viewHolder: VH, position: Int) {
        // Listeners are attached at bind time, so a listener set later reaches only rows bound
        // after that.
        if (clickListener != null) {
            viewHolder.itemView.setOnClickListener(object :
                ThrottledClickListener() {
                override fun onThrottledClick(view: View?) {
                    if (isInteractionDisabled()) {
                        return
                    }
                    if (view != null) {
                        // Passes the position captured when the row was bound, not the row's
                        // current adapter position.
                        clickListener?.onItemClick(view, position)
                    }
                }
            })
        }
        if (longClickListener != null) {
            viewHolder.itemView.setOnLongClickListener {
                if (isInteractionDisabled()) {
                    return@setOnLongClickListener false
                }
                if (it != null) {
                    longClickListener?.onItemLongClick(it, position)
                }
                // Returning false leaves the long press unconsumed.
                false
            }
        }
    }

    protected fun removeItem(position: Int): T? {
        return if (position < 0 || itemCount <= position) {
            null
        } else data?.removeAt(position)
    }

    /**
     * Keeps the caller's list itself rather than a copy, so appendData and removeItem later change
     * that same list.
     */
    fun setData(data: MutableList<T>?) {
        this.data = data
        notifyDataSetChanged()
    }

    protected open fun isInteractionDisabled(): Boolean = false

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(view: View, position: Int)
    }
}
