/*
 * Lists withdrawal records from mData, a nullable list that is assigned directly. Reassigning it
 * does not notify the adapter, so a redraw has to be triggered separately.
 */
package com.zenroro.movie.android.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenroro.movie.android.http.entity.WithdrawalData

import java.text.SimpleDateFormat
import java.util.Locale

class WithdrawalRecordAdapter : RecyclerView.Adapter<WithdrawalRecordViewHolder>() {
    var mData: List<WithdrawalData>? = null
    val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return mData?.size ?: 0
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: WithdrawalRecordViewHolder, position: Int) {
        // Binds only when the list is set. The amount text gets a fixed yuan suffix.
        mData?.get(position)?.let {
            holder.mTvTitle.text = it.type_name
            holder.mTvContent.text = "${it.amount_text}元"
            holder.mTvTime.text = it.time
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WithdrawalRecordViewHolder {
        // The holder inflates its own layout from the parent.
        return WithdrawalRecordViewHolder(parent)
    }
}
