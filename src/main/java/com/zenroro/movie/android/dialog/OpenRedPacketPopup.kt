/*
 * Builds a PopupWindow as wide as the screen, with a height of 158 converted by toPixels, that
 * lays out red packet items in a five-column grid. Each cell checks the item's cooldown against
 * server time in seconds. A finished cell shows an open label, and tapping it passes the item id
 * to onOpenClick. An unfinished cell shows a progress bar and the remaining time. refreshCountDown
 * re-binds the grid only while the popup is showing and countDown is positive. During each
 * refresh, updateCountDown resets countDown to the number of items still cooling down.
 */
package com.zenroro.movie.android.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.ScreenUtil
import app.util2.ServerTimeUtil
import app.util2.inflateView
import app.util2.inflateWithParent
import app.util2.setVisible
import app.util2.toCountDownText
import app.util2.toPixels
import com.zenroro.movie.android.http.entity.RedPacketItem
import com.loveguessmovie.android.R

class OpenRedPacketPopup(ctx: Context, data: List<RedPacketItem>) {

    var popupWindow: PopupWindow? = null
    var onOpenClick: ((Long) -> Unit)? = null
    /**
     * Starts at 10 so the first refreshCountDown passes the positive check before anything has
     * been counted. After the first refresh it holds the count of items still cooling down, and at
     * 0 refreshes stop.
     */
    var countDown = 10

    fun refreshCountDown() {
        popupWindow?.run {
            if (isShowing && countDown > 0) {
                adapter.updateCountDown()
            }
        }
    }

    val adapter: RedPacketAdapter by lazy { RedPacketAdapter() }

    init {
        val popupView = ctx.inflateView(R.layout.popupwindow_main_caihongbao)
        val recyclerView = popupView.findViewById<RecyclerView>(R.id.recycler_view)
        // Uses a transparent background, with outside touch and focus enabled below, so a tap
        // outside the popup dismisses it.
        popupWindow = PopupWindow(popupView, ScreenUtil.screenWidth, 158.toPixels())
        popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isFocusable = true

        // The list is assigned once here, before the adapter is attached to the grid.
        adapter.mData = data
        recyclerView.layoutManager = GridLayoutManager(ctx, 5)
        recyclerView.adapter = adapter
    }

    inner class RedPacketAdapter : RecyclerView.Adapter<RedPacketViewHolder>() {

        var mData: List<RedPacketItem>? = null

        private fun Int.formatCountDown(): String {
            return toCountDownText()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RedPacketViewHolder {
            return RedPacketViewHolder(parent)
        }

        override fun getItemCount(): Int {
            return mData?.size ?: 0
        }

        override fun onBindViewHolder(holder: RedPacketViewHolder, position: Int) {
            // The non-null assertion relies on getItemCount returning 0 when mData is null, so no
            // bind happens in that case.
            val item = mData!![position]
            // Server time is converted from milliseconds to seconds. For example, with cdEndTime
            // 1000 and a server time of 1000500 ms, 1000 is at least 1000, so the cooldown counts
            // as finished. An item with isCd 0 is always finished.
            val cdFinish = if (item.isCd == 0 || (item.cdEndTime > 0 && ServerTimeUtil.getServerTime() / 1000 >= item.cdEndTime)) {
                true
            } else false
            if (cdFinish) {
                holder.mSkProcess.setVisible(false)
                holder.mTvCountdown.setVisible(false)
                holder.mTvOpen.setVisible(true)
            } else {
                // With a start of 100, an end of 160 and a current time of 130, max is 60 and
                // progress is 30, so the label shows 30 seconds left. If progress already reaches
                // max, the fallback of 1 out of 100 keeps the bar and the text drawable.
                var max = (item.cdEndTime - item.cdStartTime).toInt()
                var progress = (ServerTimeUtil.getServerTime() / 1000 - item.cdStartTime).toInt()
                if (progress >= max) {
                    progress = 1
                    max = 100
                }

                holder.mSkProcess.setVisible(true)
                holder.mTvCountdown.setVisible(true)
                holder.mTvOpen.setVisible(false)

                val cd = (max - progress).formatCountDown()
                holder.mSkProcess.max = max
                holder.mSkProcess.setProgress(progress)
                holder.mTvCountdown.text = cd
            }
            // The listener captures cdFinish as it was at bind time, so a cell only becomes
            // tappable after a later re-bind.
            holder.itemView.setOnClickListener {
                if (cdFinish) {
                    onOpenClick?.invoke(item.id)
                }
            }
        }

        fun updateCountDown() {
            mData?.run {
                // This local variable shadows the outer countDown property, which is why the write
                // below needs this@OpenRedPacketPopup.
                var countDown = 0
                val now = ServerTimeUtil.getServerTime() / 1000
                this.forEach {
                    if (it.isCd == 1 && now < it.cdEndTime) {
                        countDown++
                    }
                }
                this@OpenRedPacketPopup.countDown = countDown
            }
            // Re-binds every cell, so progress bars and remaining times are recalculated from the
            // current server time.
            notifyDataSetChanged()
        }
    }

    inner class RedPacketViewHolder(container: ViewGroup) :
            RecyclerView.ViewHolder(container.inflateWithParent(R.layout.item_caihongbao)) {

        /**
         * Each view is looked up on first access and then cached for the holder's lifetime.
         */
        val mSkProcess: ProgressBar by lazy { itemView.findViewById<ProgressBar>(R.id.sk_redpacket) }
        val mTvCountdown: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_countdown) }
        val mTvOpen: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_open) }

    }
}
