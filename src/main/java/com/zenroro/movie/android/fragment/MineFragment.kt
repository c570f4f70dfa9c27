/*
 * Shows the user's cash and coin balances, a grid of fixed withdrawal amounts and a time-limited
 * wheel withdrawal or lucky-draw chance, and sends each button press to a server call. onCreate
 * loads the withdrawal list into a three-column grid, sets the click listeners and registers
 * callbacks that rewrite the balance texts whenever cash or coin data changes. onPageResume
 * refreshes the wheel withdrawal info and the withdrawal list. onTick recomputes the countdowns
 * and progress bars from the stored quiz info and mWheelWithdrawInfo, and sets isLuckyDrawEnable,
 * which openLuckyDraw checks. Every withdrawal passes through prepareWithdraw, which asks for
 * login first, and withdrawNow reads the selectWithdrawItem that grid taps set.
 */
package com.zenroro.movie.android.fragment

import android.annotation.SuppressLint
import android.text.Html
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenroro.movie.android.activity.WithdrawalRecordActivity
import com.zenroro.movie.android.adapter.RegularWithdrawAdapter
import com.zenroro.movie.android.arrow.ArrowBridge
import com.zenroro.movie.android.dialog.ApplyLuckyDrawDialog
import com.zenroro.movie.android.dialog.WeChatLoginDialog
import com.zenroro.movie.android.http.entity.WheelReward
import com.zenroro.movie.android.http.entity.WheelRewardResult
import com.zenroro.movie.android.http.entity.WheelWithdrawInfo
import com.zenroro.movie.android.http.entity.WithdrawItem
import com.zenroro.movie.android.http.quizInfo
import com.zenroro.movie.android.http.redeemCash
import com.zenroro.movie.android.http.subscribe
import com.zenroro.movie.android.http.wheelRewards2
import com.zenroro.movie.android.http.wheelWithdraw2
import com.zenroro.movie.android.http.wheelWithdrawInfo
import com.zenroro.movie.android.http.withdraw2
import com.zenroro.movie.android.http.withdrawList2
import com.zenroro.movie.android.utils.Logger
import com.zenroro.movie.android.widget.MagicClickButton
import app.callback.ResultCallback
import app.dialog.ExchangeDialog
import app.dialog.LuckyRewardDialog
import app.dialog.SettingsDialog
import com.zenroro.movie.android.http.ApiService
import app.http.showNetworkError
import app.tracking.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.user.UserUtils
import app.util2.ServerTimeUtil
import app.util2.formatCountDown
import app.util2.goActivity
import app.util2.setVisible as setViewVisible
import app.util2.showToast
import com.loveguessmovie.android.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min

/**
 * Hilt fills apiService before the fragment uses it. The fragment is also the adapter's item-click
 * listener, so a tap on a grid cell arrives at onClick and sets the selection.
 */
@AndroidEntryPoint
@SuppressLint("CheckResult", "SetTextI18n")
class MineFragment : Hilt_MineFragment(), RegularWithdrawAdapter.OnItemClickListener {

    /**
     * Each view lookup is lazy and caches whatever the first lookup returns, so all uses go
     * through safe calls.
     */
    private val mIvSetting: MagicClickButton? by lazy {
        findViewById(R.id.btn_setting)
    }
    private val mLayoutLotteryChange: View? by lazy {
        findViewById(R.id.rl_lottery_chance)
    }
    private val mBtnCoinToMoney: MagicClickButton? by lazy {
        findViewById(R.id.btn_coin_to_money)
    }
    private val mBtnLotteryMoney: MagicClickButton? by lazy {
        findViewById(R.id.btn_lottery_money)
    }
    private val mBtnWithdrawChance: MagicClickButton? by lazy {
        findViewById(R.id.btn_withdraw)
    }
    private val mTvWithdrawRecord: TextView? by lazy {
        findViewById(R.id.tv_withdraw_records)
    }
    private val mBtnRegularWithdraw: MagicClickButton? by lazy {
        findViewById(R.id.btn_regular_withdraw)
    }
    private val mTvCurCash: TextView? by lazy {
        findViewById(R.id.tv_cur_money)
    }
    private val mTvCurCoin: TextView? by lazy {
        findViewById(R.id.tv_cur_coin)
    }
    private val mTvTimeTip: TextView? by lazy {
        findViewById(R.id.tv_lottery_tip)
    }
    private val mTvTxtBtnLottery: TextView? by lazy {
        findViewById(R.id.tv_txt_btn_lottery)
    }
    private val mTvWithdrawChanceTip: TextView? by lazy {
        findViewById(R.id.tv_withdraw_tip)
    }
    private val mTvWithdrawDesc: TextView? by lazy {
        findViewById(R.id.tv_withdraw_describe)
    }
    private val mRlDescLayout: RelativeLayout? by lazy {
        findViewById(R.id.rl_withdraw_describe)
    }
    private val mPbLotteryChance: ProgressBar? by lazy {
        findViewById(R.id.pb_lottery_time_progress)
    }
    private val mPbNumToWithdraw: ProgressBar? by lazy {
        findViewById(R.id.pb_num_to_withdraw_progress)
    }
    private val mRvWithdrawSku: RecyclerView? by lazy {
        findViewById(R.id.withdraw_recycler_view)
    }
    /**
     * The context is read with !! on first access, which happens in a withdrawal-list callback or
     * in withdrawNow.
     */
    private val regularWithdrawAdapter: RegularWithdrawAdapter by lazy {
        RegularWithdrawAdapter(context!!)
    }

    @Inject
    lateinit var apiService: ApiService

    /**
     * Lets updateWithdrawInfo keep at most one wheelWithdrawInfo request in flight. Both the
     * success and the error callback clear it.
     */
    private var isWithdrawInfoRequesting = false
    /**
     * Set by onClick. updateWithdrawList swaps it for the fresh item with the same sku_id or
     * clears it, and withdrawNow requires it to be non-null.
     */
    var selectWithdrawItem: WithdrawItem? = null
    /**
     * Last wheel withdrawal info from the server, read by isWheelWithdrawAvailable and onTick.
     */
    private var mWheelWithdrawInfo: WheelWithdrawInfo? = null
    private var mApplyLuckyDrawDialog: ApplyLuckyDrawDialog? = null
    /**
     * Rewritten on every onTick from the quiz info. While it is false, openLuckyDraw only shows a
     * toast.
     */
    var isLuckyDrawEnable = false

    override fun getContentViewId(): Int {
        return R.layout.layout_fragment_mine
    }

    /**
     * Returns true only when info is loaded, hasWithdrawReward is 1 and endTime is later than
     * server time in seconds. For example, server time 1,700,000,123,456 ms becomes 1,700,000,123
     * s, so an endTime of 1,700,000,200 counts as available.
     */
    private fun isWheelWithdrawAvailable(): Boolean {
        mWheelWithdrawInfo?.apply {
            if (hasWithdrawReward == 1) {
                val curTime = ServerTimeUtil.getServerTime() / 1000
                if (endTime > curTime) {
                    return true
                }
            }
        }
        return false
    }

    private fun openLuckyDraw() {
        if (!isLuckyDrawEnable) {
            activity?.let {
                showToast(it, "请继续答题获取资格")
            }
            return
        }
        // Fetches the wheel rewards on every open. A null list means the request failed.
        getWheelRewardIfNeed { list ->
            if (list == null) {
                activity?.let {
                    showNetworkError(it)
                }
            } else {
                // The field holds only one dialog, so a second one is not created while the first
                // is still showing.
                if (mApplyLuckyDrawDialog?.isShowing == true) {
                    return@getWheelRewardIfNeed
                }
                mApplyLuckyDrawDialog = ApplyLuckyDrawDialog(activity!!, apiService, list)
                mApplyLuckyDrawDialog?.onResultCallback = {
                    onLuckyDrawResult(it)
                }
                mApplyLuckyDrawDialog?.show()
            }
        }
    }

    /**
     * Refreshes the wheel withdrawal info so the lottery button can switch to wheel withdrawal. It
     * also refreshes the quiz info that onTick reads. The reward dialog opens at once, without
     * waiting for either request.
     */
    private fun onLuckyDrawResult(reward: WheelRewardResult) {
        updateWithdrawInfo()
        subscribe( apiService.quizInfo(), {
            UserUtils.getUserManager().updateQuizInfo(it)
        }, {
            Logger.e("quiz info err")
        })
        LuckyRewardDialog(activity!!, reward).show()
    }

    /**
     * Runs the ArrowBridge tracking and then the listener. When the user is not logged in, both
     * run only from the login dialog's listener, so closing that dialog without logging in does
     * nothing.
     */
    private fun prepareWithdraw(listener: () -> Unit) {
        if (!UserUtils.getUserManager().isLoggedIn) {
            WeChatLoginDialog.create(activity!!, apiService, listener = {
                ArrowBridge.getInstance().track()
                listener.invoke()
            }).show()
        } else {
            ArrowBridge.getInstance().track()
            listener.invoke()
        }
    }

    /**
     * Maps a server result code to a toast message. 20205 and 20207 share one message, and any
     * unlisted code maps to an empty string, so no toast appears.
     */
    private fun showWithdrawToastByCode(code: Int) {
        val msg = when (code) {
            20201 -> {
                "未绑定微信"
            }
            20202 -> {
                "现金不足"
            }
            20203 -> {
                "未完成提现要求"
            }
            20204 -> {
                "今日提现金额已达到上限，请明日再来"
            }
            20206 -> {
                "非实名用户不可提现"
            }
            20208 -> {
                "每日只能提现一次哦"
            }
            20209 -> {
                "次日领取"
            }
            202010 -> {
                "三日领取"
            }
            20205,
            20207 -> {
                "非法用户，提现金额已退回"
            }
            else -> {
                ""
            }
        }
        if (msg.isNotEmpty()) {
            activity?.let {
                showToast(it, msg)
            }
        }
    }

    /**
     * A null or empty description hides the whole description row instead of showing blank text.
     */
    private fun updateWithdrawDesc(desc: String?) {
        if (desc.isNullOrEmpty()) {
            mRlDescLayout?.visibility = View.GONE
        } else {
            mRlDescLayout?.visibility = View.VISIBLE
            mTvWithdrawDesc?.text = desc
        }
    }

    /**
     * Stores the result for isWheelWithdrawAvailable and onTick. A failed request keeps the
     * previous info.
     */
    private fun updateWithdrawInfo() {
        if (isWithdrawInfoRequesting) {
            return
        }
        isWithdrawInfoRequesting = true
        subscribe(apiService.wheelWithdrawInfo(), {
            isWithdrawInfoRequesting = false
            mWheelWithdrawInfo = it
        }, {
            Logger.e("withdraw info err " + it.message)
            isWithdrawInfoRequesting = false
        })
    }

    /**
     * Keeps the selection in step with the new list by sku_id. For example, if sku_id 5 is
     * selected and the new list still has 5, the new object replaces the old one, with its fresh
     * price and describe. If 5 is gone, the selection is cleared and the first item's description
     * is shown.
     */
    private fun updateWithdrawList() {
        val api = apiService.withdrawList2()
        subscribe(api, { resultData ->
            mRvWithdrawSku?.let {
                regularWithdrawAdapter.setWithdrawList(resultData)
            }
            // An empty list leaves the selection and the description as they were.
            if (resultData.isEmpty()) {
                return@subscribe
            }
            val selected = selectWithdrawItem
            if (selected != null) {
                val find = resultData.find {
                    it.sku_id == selected.sku_id
                }
                if (find != null) {
                    selectWithdrawItem = find
                    updateWithdrawDesc(find.describe)
                } else {
                    selectWithdrawItem = null
                    updateWithdrawDesc(resultData[0].describe)
                }
            } else {
                updateWithdrawDesc(resultData[0].describe)
            }
        }, {
            Logger.d("updateWithdrawList error:" + it.message)
        })
    }

    /**
     * The result pairs a code in v1 with the new cash in v2. The progress indicator is cancelled
     * in both the success and the error path, so it cannot be left showing.
     */
    private fun wheelWithdrawNow() {
        showProgress()
        subscribe(apiService.wheelWithdraw2(), {
            cancelProgress()
            // On success the wheel info is refreshed, so onTick stops offering this withdrawal
            // once the server clears hasWithdrawReward.
            if (it.v1 == 0) {
                UserUtils.getUserManager().updateCash(it.v2)
                activity?.let {
                    showToast(it, "提现成功")
                }
                updateWithdrawInfo()
            } else {
                showWithdrawToastByCode(it.v1)
            }
        }, {
            cancelProgress()
            activity?.let { showNetworkError(it) }
        })
    }

    /**
     * Needs a selected item and a non-null balance, because both are read with !!. The button
     * handler checks only the selection.
     */
    fun withdrawNow() {
        showProgress()
        val balance = UserUtils.getUserBalance()!!
        // This report fires before the request, so it is sent even when the withdrawal later
        // fails.
        if (balance >= 30000 && selectWithdrawItem!!.price >= 30000) {
            AnalyticsTracker.reportRedeem300Click()
        }
        // The price is taken before the request, so a new selection made while the request runs
        // does not change the check in the success callback.
        val price = selectWithdrawItem!!.price
        subscribe(apiService.withdraw2(selectWithdrawItem!!.sku_id), { resultData ->
            cancelProgress()
            if (resultData.code == 0) {
                UserUtils.getUserManager().updateCash(resultData.cash)
                // The grid is replaced with the items returned by the withdrawal, not reloaded
                // from withdrawList2.
                regularWithdrawAdapter.setWithdrawList(resultData.items)
                activity?.let {
                    showToast(it, "提现成功")
                }
                if (price == 30L) {
                    AnalyticsTracker.reportRedeem03Click()
                }
            } else {
                showWithdrawToastByCode(resultData.code)
            }
        }, {
            cancelProgress()
            activity?.let { showNetworkError(it) }
        })
    }

    override fun onClick(withdrawItem: WithdrawItem) {
        selectWithdrawItem = withdrawItem
        updateWithdrawDesc(withdrawItem.describe)
    }

    /**
     * The grid is set up only inside the first successful list callback. If that request fails,
     * the RecyclerView gets no adapter, and later updateWithdrawList calls only feed data into the
     * unattached adapter.
     */
    override fun onCreate() {
        val withdrawList = apiService.withdrawList2()
        subscribe(withdrawList, { resultData ->
            val rvWithdrawSku = mRvWithdrawSku ?: return@subscribe
            if (resultData.isNotEmpty()) {
                updateWithdrawDesc(resultData[0].describe)
            }
            val layoutManager = GridLayoutManager(rvWithdrawSku.context, 3)
            rvWithdrawSku.layoutManager = layoutManager
            regularWithdrawAdapter.setWithdrawList(resultData)
            rvWithdrawSku.adapter = regularWithdrawAdapter
            regularWithdrawAdapter.setOnItemClickListener(this)
        }, { throwable: Throwable -> Logger.d("withdrawList error " + throwable.message) })

        mBtnCoinToMoney?.setOnClickListener {
            // The coin value is read with !!. The amount shown is coin / 100000.0, so 250000 coins
            // displays as "2.5".
            val coin = UserUtils.getUserManager().coinData().value!!
            ExchangeDialog.Companion.create(
                activity!!,
                 (coin / 100000.0).toString(),
                UserUtils.getUserManager().coinData().value.toString(), {
                    // On confirm, redeems all coins for cash and updates both assets from the
                    // response, which also fires the balance callbacks registered below.
                    subscribe(apiService.redeemCash(), {
                        UserUtils.getUserManager().updateAssets(it.coin, it.cash)
                    }, {
                        activity?.let { showNetworkError(it) }
                    })
                }).show()
        }

        // A withdrawal amount must be picked before the login check or any request.
        mBtnRegularWithdraw?.setOnClickListener {
            if (selectWithdrawItem == null) {
                activity?.let {
                    showToast(it, "请选择提现金额")
                }
                return@setOnClickListener
            }
            prepareWithdraw {
                withdrawNow()
            }
        }
        mIvSetting?.setOnClickListener {
            SettingsDialog.Companion.create(activity!!).show()
        }
        // Offers wheel withdrawal when it is available; otherwise the button opens the lucky draw.
        // openLuckyDraw does not change isLuckyDrawEnable, so the analytics report fires only when
        // the draw was allowed.
        mBtnLotteryMoney?.setOnClickListener {
            if (isWheelWithdrawAvailable()) {
                prepareWithdraw {
                    wheelWithdrawNow()
                }
            } else {
                openLuckyDraw()
                if (isLuckyDrawEnable) {
                    AnalyticsTracker.reportRedeemTurntableClick()
                }
            }
        }
        mBtnWithdrawChance?.setOnClickListener {
            openLuckyDraw()
            if (isLuckyDrawEnable) {
                AnalyticsTracker.reportHongbaoChanceClick()
            }
        }
        mTvWithdrawRecord?.setOnClickListener {
            goActivity(activity!!, WithdrawalRecordActivity::class.java)
        }
        // Each change of cash rewrites the text through formatPrice with a currency suffix
        // appended. Coins are shown raw.
        UserUtils.getUserManager().cashData().addCallback(object : ResultCallback<Long?> {
            override fun onCall(l: Long?) {
                mTvCurCash?.text = UserUtils.formatPrice(l) + "元"
            }
        })
        UserUtils.getUserManager().coinData().addCallback(object : ResultCallback<Long?> {
            override fun onCall(l: Long?) {
                mTvCurCoin?.text = l.toString()
            }
        })
    }

    /**
     * Hands the callback the reward list, or null on error. That null is what openLuckyDraw treats
     * as a network error.
     */
    private fun getWheelRewardIfNeed(call: ((List<WheelReward>?) -> Unit)?) {
        val api = apiService.wheelRewards2()
        subscribe(api, {
            call?.invoke(it)
        }) {
            Logger.e("转盘信息获取失败")
            call?.invoke(null)
        }
    }

    /**
     * Each resume refreshes both the wheel info and the list, so balances changed elsewhere appear
     * here.
     */
    override fun onPageResume() {
        super.onPageResume()
        updateWithdrawInfo()
        updateWithdrawList()
    }

    /**
     * curTimeMillis is in milliseconds and is divided by 1000 before comparing with the server's
     * second-based timestamps. The open draw dialog's countdown is updated first, even when no
     * quiz info exists yet.
     */
    override fun onTick(curTimeMillis: Long) {
        mApplyLuckyDrawDialog?.apply {
            if (isShowing) {
                updateCountdown(curTimeMillis)
            }
        }
        val info = UserUtils.getUserManager().quizInfo( ) ?: return
        // Example: start 1000, lose 1600, now 1,300,000 ms → 1300 s → leftTime = min(600, 300) =
        // 300, so the draw is enabled and the bar shows 300 of 600. Before the start time, min
        // caps leftTime at the full span.
        val totalTime = info.wheelRewardLoseReward - info.wheelRewardStartTime
        val leftTime = min(totalTime, info.wheelRewardLoseReward - curTimeMillis / 1000)
        isLuckyDrawEnable = leftTime > 0
        // An available wheel withdrawal takes priority over the lucky-draw countdown for the same
        // views.
        if (isWheelWithdrawAvailable()) {
            mWheelWithdrawInfo?.let {
                val totalTime2 = it.endTime - it.startTime
                val leftTime2 = min(totalTime2, (it.endTime - curTimeMillis / 1000))
                mLayoutLotteryChange?.setViewVisible(true)
                mTvTxtBtnLottery?.text = "提现"
                mTvTimeTip?.text = Html.fromHtml(
                    "本次可以提现"
                            + it.text + "元，"
                            + "剩余" + "<font color=\"#FF7B01\"><big>"
                            + formatCountDown(leftTime2) + "</big></font>"
                )
                // The bar counts down in seconds, as Int values.
                mPbLotteryChance?.max = totalTime2.toInt()
                mPbLotteryChance?.progress = leftTime2.toInt()
            }
        } else {
            // An expired chance hides the whole lottery row.
            if (leftTime <= 0) {
                mLayoutLotteryChange?.setViewVisible(false)
            } else {
                mLayoutLotteryChange?.setViewVisible(true)
                mTvTxtBtnLottery?.setText(R.string.txt_get_amount)
                mTvTimeTip?.text = Html.fromHtml(
                    "本次提取机会即将失效，"
                            + "剩余" + "<font color=\"#FF7B01\"><big>"
                            + formatCountDown(leftTime) + "</big></font>"
                )
                mPbLotteryChance?.max = totalTime.toInt()
                mPbLotteryChance?.progress = leftTime.toInt()
            }
        }
        //距离下次提现机会
        val needCount = info.nextWheelRewardNeedCount - info.rightQuizCount
        // Example: needing 10 with 7 correct gives needCount 3 and a bar at 7 of 10. Reaching or
        // passing the target fills the bar at 10 of 10.
        if (needCount <= 0) {
            mPbNumToWithdraw?.max = 10
            mPbNumToWithdraw?.progress = 10
            mTvWithdrawChanceTip?.text = "点击提现按钮进行提现"
        } else {
            mTvWithdrawChanceTip?.text = Html.fromHtml("距离下次提现机会，还差" +
                    "<font color=\"#FF7B01\"><big>" + max(0, needCount) +
                    "</big></font>道题")
            mPbNumToWithdraw?.max = info.nextWheelRewardNeedCount
            mPbNumToWithdraw?.progress = min(info.rightQuizCount, info.nextWheelRewardNeedCount)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
