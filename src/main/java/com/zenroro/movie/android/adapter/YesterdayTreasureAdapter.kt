/*
 * Shows yesterday's winners as one text line per item, built from an HTML string with a coloured
 * nickname, a fixed connecting word, a coloured title and then the unit text. setData clears the
 * backing list, copies in the new items and redraws every row, since there is no diff.
 */
package com.zenroro.movie.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenroro.movie.android.http.entity.YesterdayWinItem
import com.loveguessmovie.android.R

/**
 * Covers the single-argument Html.fromHtml used in onBindViewHolder.
 */
@Suppress("DEPRECATION")
class YesterdayTreasureAdapter(val context: Context) : RecyclerView.Adapter<YesterdayTreasureAdapter.YesterdayTreasureViewHolder>() {
    private val records=ArrayList<YesterdayWinItem>()

    class YesterdayTreasureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
     val tv_desc:TextView=itemView.findViewById(R.id.tv_desc)
    }

    override fun getItemCount(): Int {
       return records.size
    }

    fun setData(list:List<YesterdayWinItem>){
        records.clear()
        records.addAll(list)
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: YesterdayTreasureViewHolder, position: Int) {
        val winItem=records[position]
        // The fields are inserted into the markup as they are, so Html.fromHtml parses whatever
        // they contain as HTML rather than plain text.
        holder.tv_desc.text= Html.fromHtml("<font color=\"#52B00F\">${winItem.nick_name}</font>获得<font color=\"#B95106\">${winItem.title}</font>${winItem.unit_text}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YesterdayTreasureViewHolder {
        // Inflating with the parent but without attaching lets RecyclerView apply the row's layout
        // parameters itself.
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_yesterday_treasure, parent, false)
      return YesterdayTreasureViewHolder(inflate)
    }
}
