/*
 * Inflates item_withdrawal_record into the given parent and looks up its three TextViews lazily,
 * caching each one on first access.
 */
package com.zenroro.movie.android.adapter

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.util2.inflateWithParent as inflateItemView
import com.loveguessmovie.android.R

class WithdrawalRecordViewHolder(group: ViewGroup) : RecyclerView.ViewHolder(group.inflateItemView(R.layout.item_withdrawal_record)) {
    /**
     * The lookup runs once per holder, not once per bind.
     */
    val mTvTitle: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_title) }
    val mTvTime: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_time) }
    val mTvContent: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_content) }
}
