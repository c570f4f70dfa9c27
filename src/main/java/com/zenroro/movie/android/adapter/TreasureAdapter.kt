/*
 * Shows lottery items in a list, each row with a title, formatted price, description, icon and an
 * action button whose colour, label and click behaviour depend on the item's participation flag
 * and its required and watched video counts. setData replaces the whole backing list and redraws
 * it. Both the direct-join click and the ad path call participateInLottery2 and pass the returned
 * list back into setData, so each successful response becomes the new list. The ad path stores the
 * item id in mWatchADId before onRewardGet reads it, so onAdShow must run first.
 */
package com.zenroro.movie.android.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zenroro.movie.android.arrow.ArrowBridge
import com.zenroro.movie.android.http.entity.LotteryItem
import com.zenroro.movie.android.widget.MagicClickButton
import com.loveguessmovie.android.R

import app.tracking.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.tracking.showAdLoading
import app.util2.formatPrice
import app.util2.showToast
import com.zenroro.movie.android.http.ApiService
import app.http.showNetworkError
import com.zenroro.movie.android.http.participateInLottery2
import com.zenroro.movie.android.http.rvUpload
import com.zenroro.movie.android.http.subscribe

class TreasureAdapter(val context: Activity, val apiService: ApiService) :
    RecyclerView.Adapter<TreasureAdapter.TreasureViewHolder>() {

    /**
     * Owned by the adapter and replaced as a whole by setData.
     */
    private val treasureBeans = ArrayList<LotteryItem>()
    /**
     * Id of the item whose ad was last started. It stays 0 until onAdShow runs.
     */
    private var mWatchADId = 0

    class TreasureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_treasure_title)
        val tvCondition: TextView = itemView.findViewById(R.id.tv_condition_desc)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_treasure_price)
        val tvActionDesc: TextView = itemView.findViewById(R.id.tv_action_desc)
        val btnAction: MagicClickButton = itemView.findViewById(R.id.btn_action) // 容器按钮
        val ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        val ivVideo: ImageView = itemView.findViewById(R.id.iv_video)
    }

    override fun getItemCount(): Int {
        return treasureBeans.size
    }

    /**
     * Elements are copied into the adapter's own list, so later changes to the caller's list don't
     * show. With no diff, every row is redrawn.
     */
    fun setData(list: List<LotteryItem>) {
        this.treasureBeans.clear()
        this.treasureBeans.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * If showRvInterAdByPlacement returns true, the code uploads, reports the view and requests
     * participation straight away. If it returns false, it reports the failure and shows the
     * loading indicator instead.
     */
    private fun onAdShow(qid: Int) {
        mWatchADId = qid
        AnalyticsTracker.reportDailyBonusClick("ad_common")
        if (ArrowBridge.showRvInterAdByPlacement(context, "ad_common")) {
            rvUpload(apiService, false)
            AnalyticsTracker.reportDailyBonusView("ad_common")
            onRewardGet()
        } else {
            AnalyticsTracker.reportDailyBonusViewFail("ad_common")
            context.showAdLoading()
        }
    }

    /**
     * Reads the stored mWatchADId rather than taking a parameter, so it acts on whichever id
     * onAdShow saved last.
     */
    private fun onRewardGet() {
        apiService.participateInLottery2(mWatchADId)
            .subscribe({ treasureBeans ->
                AnalyticsTracker.reportDailyBonusSuccess("ad_common")
                setData(treasureBeans)
            }, { throwable ->
                context.showNetworkError()
                AnalyticsTracker.reportDailyBonusFail("ad_common")
            })
    }

    override fun onBindViewHolder(holder: TreasureViewHolder, position: Int) {
        val treasureBean = treasureBeans[position]
        holder.tvTitle.text = treasureBean.title
        holder.tvPrice.text = treasureBean.price_text.formatPrice()
        holder.tvCondition.text = treasureBean.describe
        Glide.with(context)
            .load(treasureBean.image_url).apply(RequestOptions().placeholder(R.drawable.ic_demo_treasure))
            .into(holder.ivIcon)
        // Holders are recycled, so visibility, colour and background are reset to the green
        // defaults on every bind. Without this, a row that was once grey or showed the video icon
        // would keep that look.
        holder.ivVideo.visibility = View.INVISIBLE
        holder.tvActionDesc.setTextColor(Color.parseColor("#4d8b23"))
        holder.btnAction.background = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_btn_green, null)
        // The branch picks one of three states and yields the label text that is set at the end of
        // the method.
        val text = if (treasureBean.is_participate_in == 1) {
            holder.tvActionDesc.setTextColor(Color.GRAY)
            holder.btnAction.background = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_btn_unable, null)
            holder.btnAction.setOnClickListener { context.showToast("已参加") }
            "已参加"
        } else {
            // A row is ready when no videos are needed or the watched count equals the required
            // count. For example, need 3 with current 3 joins directly, while need 3 with current
            // 1 goes to the ad path.
            if (treasureBean.need_rv_count == 0 || treasureBean.need_rv_count == treasureBean.current_rv_count) {
                holder.btnAction.setOnClickListener {
                    apiService.participateInLottery2(treasureBean.id)
                        .subscribe({ treasureBeans ->
                            setData(treasureBeans)
                            context.showToast("参与成功")
                        }, { throwable ->
                            context.showToast(context.resources.getString(R.string.txt_network_err))
                        })
                }
                // A ready item that needed videos still shows its count, for example "(3/3)".
                if (treasureBean.need_rv_count == 0) {
                    "免费参与"
                } else {
                    "看视频(${treasureBean.current_rv_count}/${treasureBean.need_rv_count})"
                }
            } else {
                // The video icon is only made visible in this not-yet-ready state.
                holder.ivVideo.visibility = View.VISIBLE
                holder.btnAction.setOnClickListener {
                    onAdShow(treasureBean.id)
                }
                "看视频(${treasureBean.current_rv_count}/${treasureBean.need_rv_count})"
            }
        }
        holder.tvActionDesc.text = text
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TreasureViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_treasure_layout, parent, false)
        return TreasureViewHolder(itemView)
    }
}
