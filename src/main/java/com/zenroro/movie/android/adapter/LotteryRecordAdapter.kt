/*
 * Binds lottery draw records into list rows showing a title, the draw date, a formatted price and
 * an image, and lets a row whose win status is 1 claim its prize. setData replaces the backing
 * list and redraws every row. The claim button calls lotteryDrawRecords through the injected
 * ApiService; on success it updates the user's cash and feeds the returned list back through
 * setData, so the adapter refreshes itself without its owner. A failed request only shows a
 * network error toast.
 */
package com.zenroro.movie.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zenroro.movie.android.http.entity.LotteryRecordItem
import com.zenroro.movie.android.http.lotteryDrawRecords
import com.zenroro.movie.android.http.subscribe
import com.zenroro.movie.android.widget.MagicClickButton
import com.loveguessmovie.android.R
import com.zenroro.movie.android.http.ApiService
import app.user.UserUtils
import app.util2.formatPrice
import app.util2.showToast

class LotteryRecordAdapter(val context: Context, val apiService: ApiService) :
    RecyclerView.Adapter<LotteryRecordAdapter.LotteryRecordViewHolder>() {

    /**
     * Only setData changes this list, and it copies the caller's elements, so later changes to the
     * caller's list do not reach the rows.
     */
    private val lotteryRecords: ArrayList<LotteryRecordItem> = ArrayList()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LotteryRecordViewHolder {
        val inflate: View = LayoutInflater.from(context)
            .inflate(R.layout.item_lottery_record, parent, false)
        return LotteryRecordViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return lotteryRecords.size
    }

    /**
     * Clearing before adding keeps records from earlier loads from piling up; an empty list leaves
     * zero rows.
     */
    fun setData(list: List<LotteryRecordItem>) {
        lotteryRecords.clear()
        lotteryRecords.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: LotteryRecordViewHolder, position: Int) {
        val item = lotteryRecords[position]
        with(holder) {
            tvTitle.text = item.title
            tvTime.text = item.lottery_date
            tvPrice.text = formatPrice(item.price_text)
            Glide.with(context).load(item.image_url)
                .apply(RequestOptions().placeholder(R.drawable.ic_demo_treasure))
                .into(ivIcon)
            // Holders are recycled, so every bind first hides the button and shows the message;
            // only status 1 reverses this. A status outside 0, 1 and 2 matches no branch and keeps
            // whatever text tvFail had from an earlier bind.
            btnAction.visibility = View.GONE
            tvFail.visibility = View.VISIBLE
            when (item.win_status) {
                0 -> {
                    //未中奖
                    tvFail.text = context.getString(R.string.sorry_you_didnt_win)
                }
                1 -> {
                    //未领取
                    btnAction.visibility = View.VISIBLE
                    tvFail.visibility = View.GONE
                    // The listener captures this bind's item, so the claim request sends this
                    // row's lottery_id and lottery_date; it is set again each time a status 1 row
                    // is bound.
                    btnAction.setOnClickListener {
                        subscribe(
                            lotteryDrawRecords(
                                apiService,
                                item.lottery_id, item.lottery_date
                            ), {
                                // One response carries both the new cash balance and a fresh
                                // record list, and setData then rebinds all rows from the server's
                                // list, so the claimed row is redrawn from that data.
                                UserUtils.getUserManager().updateCash(it.cash)
                                setData(it.items)
                            }, {
                                context.showToast(context.resources.getString(R.string.txt_network_err))
                            })
                    }
                }
                2 -> {
                    //已领取
                    tvFail.text = context.getString(R.string.already_get)
                }
            }
        }
    }

    class LotteryRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_treasure_title)
        val tvTime: TextView = itemView.findViewById(R.id.tv_lottery_time)
        val tvFail: TextView = itemView.findViewById(R.id.tv_lottery_fail)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_treasure_price)
        val tvActionDesc: TextView = itemView.findViewById(R.id.tv_action_desc)
        val btnAction: MagicClickButton = itemView.findViewById(com.lanvadex.custom.network.R.id.btn_action)
        val ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
    }
}
