/*
 * Shows withdrawal options as selectable rows, each with a price in yuan and a tag and colour
 * chosen by the item's type, and reports taps to an optional listener. The selection is kept as
 * the tapped item's sku_id in text form. A tap stores that id, rebinds every row through
 * notifyDataSetChanged so that only the matching row has isSelected true, and then calls the
 * listener. setWithdrawList replaces the items but leaves the stored selection as it was.
 */
package com.zenroro.movie.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenroro.movie.android.http.entity.WithdrawItem
import com.loveguessmovie.android.R

//关于提现
class RegularWithdrawAdapter(val context: Context) :
    RecyclerView.Adapter<RegularWithdrawAdapter.RegularWithdrawViewHolder>() {

    private val skuList: MutableList<WithdrawItem> = mutableListOf()
    /**
     * Holds the chosen sku_id as text: a sku_id of 7 is stored as "7" and compared in the same
     * form during binding.
     */
    private var selectedSkuId = ""
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun setWithdrawList(list: List<WithdrawItem>) {
        skuList.clear()
        skuList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return skuList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RegularWithdrawViewHolder, position: Int) {
        val item = skuList[position]
        // Colour, tag visibility and selection are reset on every bind because holders are
        // recycled; the type branches then override them. Unknown types hide the tag with
        // INVISIBLE, which keeps its space in the layout.
        holder.tvPrice.setTextColor(Color.parseColor("#0F2E63"))
        holder.ivTag.visibility = View.VISIBLE
        holder.tvTagTip.visibility = View.VISIBLE
        holder.itemView.isSelected = false
        // With selectedSkuId "7", only the row whose sku_id converts to "7" is marked selected;
        // every other row keeps the false set just above.
        if (("" + item.sku_id) == selectedSkuId) {
            holder.itemView.isSelected = true
        }
        when (item.type) {
            1 -> {
                //新人专享
                holder.ivTag.setImageResource(R.drawable.ic_item_tag_new_user)
                holder.tvTagTip.text = "新手专享"
                holder.tvPrice.setTextColor(Color.parseColor("#FF3A11"))
            }
            2 -> {
                holder.ivTag.setImageResource(R.drawable.ic_item_tag_active_days)
                holder.tvTagTip.text = "次日"
                holder.tvPrice.setTextColor(Color.parseColor("#006AFF"))
            }
            3 -> {
                holder.ivTag.setImageResource(R.drawable.ic_item_tag_active_days)
                holder.tvTagTip.text = "3日"
                holder.tvPrice.setTextColor(Color.parseColor("#006AFF"))
            }
            else -> {
                holder.ivTag.visibility = View.INVISIBLE
                holder.tvTagTip.visibility = View.INVISIBLE
            }
        }
        // The unit is appended to the raw price text, so "0.3" is shown as "0.3元".
        holder.tvPrice.text = item.price_text + "元"
        // The full refresh is what clears the previously selected row, because a row's isSelected
        // is reset only when it is rebound. The listener runs after the refresh and is skipped
        // when none was set.
        holder.itemView.setOnClickListener {
            selectedSkuId = "" + item.sku_id
            notifyDataSetChanged()
            onItemClickListener?.onClick(item)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegularWithdrawViewHolder {
        val inflate: View = LayoutInflater.from(context)
            .inflate(R.layout.item_withdraw_layout, parent, false)
        return RegularWithdrawViewHolder(inflate)
    }

    class RegularWithdrawViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivTag: ImageView = itemView.findViewById(R.id.iv_tag)
        val tvTagTip: TextView = itemView.findViewById(R.id.tv_tag_tip)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
    }

    /**
     * The callback receives the tapped WithdrawItem itself rather than its position, so callers
     * need no access to the adapter's list.
     */
    interface OnItemClickListener {
        fun onClick(item: WithdrawItem)
    }
}
