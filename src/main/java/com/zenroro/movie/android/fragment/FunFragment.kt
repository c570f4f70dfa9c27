/*
 * Drives the daily-treasure page. On creation it loads a rewarded ad, underlines the two record
 * links and starts three requests: the user's lottery records, the treasure list and yesterday's
 * winners. Records set a red dot and are cached for the record dialog. The treasure list feeds one
 * shared TreasureAdapter. Winners are cached in yesterdayWinList and drawn as a single marquee
 * line by refreshRollingData. The treasure list is requested again on every page resume.
 */
package com.zenroro.movie.android.fragment

import android.annotation.SuppressLint
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.loveguessmovie.android.R
import com.zenroro.movie.android.adapter.TreasureAdapter
import com.zenroro.movie.android.arrow.ArrowBridge
import com.zenroro.movie.android.dialog.LotteryRecordDialog
import com.zenroro.movie.android.dialog.YesterdayTreasureDialog
import com.zenroro.movie.android.http.entity.LotteryRecordItem
import com.zenroro.movie.android.http.entity.YesterdayWinItem
import com.zenroro.movie.android.http.lotteryList2
import com.zenroro.movie.android.http.lotteryRecords2
import com.zenroro.movie.android.http.lotteryYesterdayWin2
import com.zenroro.movie.android.http.subscribe
import com.zenroro.movie.android.widget.MarqueeTextView

import dagger.hilt.android.AndroidEntryPoint

import com.zenroro.movie.android.http.ApiService

import app.http.showNetworkError
import app.util2.applySpan

import javax.inject.Inject

@SuppressLint("CheckResult")
@AndroidEntryPoint
class FunFragment : Hilt_FunFragment() {

    @Inject
    lateinit var apiService: ApiService

    /**
     * Each view is looked up once, on first access, and is nullable, so a missing view only
     * disables its own feature through the ?. calls.
     */
    private val mTvYesterdayRecord by lazy<TextView?> { findViewById<TextView?>(R.id.tvYesterdayRecord) }
    private val mTvMyRecord by lazy<TextView?> { findViewById<TextView?>(R.id.tvMyRecord) }
    private val mRvTreasure by lazy<RecyclerView?> { findViewById(R.id.rv_daily_treasure) }
    private val mRecordRedPoint by lazy { findViewById<View?>(R.id.view_red_point) }
    private val mTvRolling by lazy<MarqueeTextView?> { findViewById(R.id.tv_rolling) }
    /**
     * Stays null until the records request succeeds, and the record dialog is opened with whatever
     * value is present at click time.
     */
    private var lotteryRecords: List<LotteryRecordItem>? = null
    private var yesterdayWinList: List<YesterdayWinItem>? = null

    /**
     * Uses activity!!, so the first access must happen while the fragment is attached. The first
     * access is in onCreate, when the RecyclerView is set up.
     */
    private val tmpAdapter by lazy { TreasureAdapter(activity!!, apiService) }


    /**
     * Appends one HTML-coloured segment per winner (nickname, fixed word, title, unit text), each
     * followed by eight spaces, so two winners give two padded segments. A null or empty list
     * hides the marquee with INVISIBLE, which keeps its layout space.
     */
    private fun refreshRollingData() {
        val list = yesterdayWinList
        if (list == null || list.isEmpty()) {
            mTvRolling?.visibility = View.INVISIBLE
        } else {
            mTvRolling?.visibility = View.VISIBLE
            val sbd = list.size
            var sp: SpannableStringBuilder = SpannableStringBuilder()
            for (tp in 0 until sbd) {
                val rp = list[tp]
                sp.append(
                    Html.fromHtml("<font color=\"#52B00F\">" + rp.nick_name + "</font>" + "获得" + "<font color=\"#B95106\">" + rp.title + "</font>" + rp.unit_text)
                )
                sp.append("        ")
            }
            mTvRolling!!.text = sp
        }
    }

    private fun updateLotteryList() {
        // The adapter is filled only when the list view exists, and the error is shown only while
        // an activity is attached.
        subscribe(lotteryList2(apiService), {
            if (mRvTreasure != null) {
                tmpAdapter.setData(it)
            }
        }, {
            activity?.let { showNetworkError(it) }
        })
    }

    private fun updateYesterdayWin() {
        subscribe(lotteryYesterdayWin2(apiService), {
            yesterdayWinList = it
            refreshRollingData()
        }, {

        })
    }

    override fun onCreate() {
        val adsManager = ArrowBridge.instance.adCtr
        adsManager.loadRewardedVideoIfAllowed(activity!!, "ad_common")

        // Replaces the text with a copy underlined over its full length; with a null view the
        // length falls back to 0.
        mTvMyRecord?.text = mTvMyRecord?.text.toString()
            .applySpan(UnderlineSpan(), 0, mTvMyRecord?.text?.length ?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        mTvYesterdayRecord?.text = mTvYesterdayRecord?.text.toString()
            .applySpan(UnderlineSpan(), 0, mTvYesterdayRecord?.text?.length ?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        mTvYesterdayRecord?.setOnClickListener {
            YesterdayTreasureDialog.create(activity!!, apiService).show()
        }

        // On failure, lotteryRecords stays null and the red dot keeps its current visibility.
        subscribe(lotteryRecords2(apiService), {
            // Show the red point when any record has been won
            for (k in it) {
                if (k.win_status == 1) {
                    mRecordRedPoint?.visibility = View.VISIBLE
                    break
                }
            }
            // Cached even when nothing was won, so the dialog always gets the latest list.
            lotteryRecords = it
        }, {

        })

        mTvMyRecord?.setOnClickListener {
            // Hides the red dot before opening, treating the records as seen.
            mRecordRedPoint?.visibility = View.INVISIBLE
            LotteryRecordDialog.create(activity!!, lotteryRecords, apiService).show()
        }

        mRvTreasure?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = tmpAdapter
        }

        subscribe(lotteryList2(apiService), {
            if (mRvTreasure != null) {
                tmpAdapter.setData(it)
            }
        }, {
            activity?.let { showNetworkError(it) }
        })

        subscribe(lotteryYesterdayWin2(apiService), {
            yesterdayWinList = it
            refreshRollingData()
        }, {
            activity?.let { showNetworkError(it) }
        })

        // Covers the state before the winners request answers: with no list yet, the marquee is
        // hidden.
        refreshRollingData()
    }

    override fun onPageResume() {
        super.onPageResume()
        // Only the treasure list is refreshed on resume; records and winners are loaded once, in
        // onCreate.
        updateLotteryList()
    }

    override fun getContentViewId() = R.layout.layout_fragment_fun

    override fun onBackPressed() = false

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
