/*
 * Runs a movie-guessing quiz screen. It fetches questions in pairs into a queue, plays each
 * question's video from a downloaded local file, and shows the right answer shuffled among up to
 * three wrong ones. Each answer goes to the server, and the returned balance and quiz stats
 * refresh the labels. When the total count is a multiple of five, a forced ad is tried before the
 * reward dialog. currentQuestion is the question on screen and mQuestionList buffers later ones. A
 * red packet list, loaded once, drives a badge count on every tick, and opening a packet replaces
 * that list with the server's copy.
 */
package com.zenroro.movie.android.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView
import app.callback.ResultCallback
import app.dialog.GuideToStartDialog
import app.dialog.NetworkErrorDialog
import app.dialog.WithdrawGuideDialog
import com.zenroro.movie.android.http.ApiService
import app.http.showNetworkError
import app.prefs.AppPrefs
import app.tracking.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.user.UserUtils
import app.util2.ServerTimeUtil
import app.util2.runDelayed
import app.util2.setVisible
import com.zenroro.movie.android.activity.MainActivity
import com.zenroro.movie.android.arrow.ArrowBridge
import com.zenroro.movie.android.dialog.AnswerErrorDialog
import com.zenroro.movie.android.dialog.AnswerRightDialog
import com.zenroro.movie.android.dialog.OpenRedPacketPopup
import com.zenroro.movie.android.dialog.OpenRedPacketRewardDialog
import com.zenroro.movie.android.http.answerQuestion
import com.zenroro.movie.android.http.entity.AnswerResult
import com.zenroro.movie.android.http.entity.QuestionInfo
import com.zenroro.movie.android.http.entity.RedPacketItem
import com.zenroro.movie.android.http.entity.RedPacketOpenResult
import com.zenroro.movie.android.http.floatRedPacketInfo
import com.zenroro.movie.android.http.floatRedPacketOpen
import com.zenroro.movie.android.http.quizInfo
import com.zenroro.movie.android.http.quizQuestions
import com.zenroro.movie.android.http.redPacketList2
import com.zenroro.movie.android.http.redPacketOpen
import com.zenroro.movie.android.http.redPacketRvReward
import com.zenroro.movie.android.http.rvUpload
import com.zenroro.movie.android.http.subscribe
import com.zenroro.movie.android.http.watchAdRvReward
import com.zenroro.movie.android.service.VideoDownloadService
import com.zenroro.movie.android.utils.Logger
import com.zenroro.movie.android.widget.AnswerOptionsButton
import com.zenroro.movie.android.widget.FloatRedPacketImageView
import com.zenroro.movie.android.widget.MagicClickButton
import com.loveguessmovie.android.R
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.LinkedList
import javax.inject.Inject

@SuppressLint("CheckResult")
@AndroidEntryPoint
class GuessFragment : Hilt_GuessFragment() {

    /**
     * Every server helper below takes this service as its first argument.
     */
    @Inject
    lateinit var apiService: ApiService

    /**
     * Each view is looked up on first read and cached. A null result is cached as well, which is
     * why every access below uses ?. and skips the update when the view is absent.
     */
    private val mVideoView: VideoView? by lazy {
        findViewById(R.id.video_view)
    }
    private val mBtnRedPacketTop: View? by lazy {
        findViewById(R.id.btn_hongbao)
    }
    // 领取道具的按钮
    private val mDayGetPrize: View? by lazy {
        findViewById(R.id.btn_day_get_treasure)
    }
    // 点击红包弹起的红包小图标
    private val mCenterRedPacket: View? by lazy {
        findViewById(R.id.iv_center_redpacket)
    }
    private val mTvCanWithdrawal: View? by lazy {
        findViewById(R.id.tv_can_apply)
    }
    // 点击开红包的按钮
    private val mOpenRedPacket: View? by lazy {
        findViewById(R.id.btn_chaihongbao)
    }
    private val mTvQuestionNumber: TextView? by lazy {
        findViewById(R.id.tv_question_number)
    }
    private val mTvRedPacketDot: TextView? by lazy {
        findViewById(R.id.tv_hongbao_dot)
    }
    private val mTvQuestionContent: TextView? by lazy {
        findViewById(R.id.tv_question_content)
    }
    private val mTvCorrectNumber: TextView? by lazy {
        findViewById(R.id.tv_correct_number)
    }
    private val mTvAlertAnswerGetPrize: TextView? by lazy {
        findViewById(R.id.tv_alert_answer_get_prize)
    }
    private val mTvCoinNumber: TextView? by lazy {
        findViewById(R.id.tv_coin_number)
    }
    private val mTvProgress: TextView? by lazy {
        findViewById(R.id.tv_progress)
    }
    private val mPbProgress: ProgressBar? by lazy {
        findViewById(R.id.sk_answer_progress)
    }
    private val mTvCashNumber: TextView? by lazy {
        findViewById(R.id.tv_cash_number)
    }
    private val mFloatRedPacket: FloatRedPacketImageView? by lazy {
        findViewById(R.id.float_piaofu)
    }
    /**
     * The four option text views pair by index with the four click targets in mOptionsBtnArray.
     * updateQuestion and onOptionsButtonClick both rely on that shared order.
     */
    private val mOptionsArray: Array<AnswerOptionsButton?> by lazy {
        arrayOf<AnswerOptionsButton?>(
            findViewById(R.id.answer_option1),
            findViewById(R.id.answer_option2),
            findViewById(R.id.answer_option3),
            findViewById(R.id.answer_option4),
        )
    }
    private val mOptionsBtnArray: Array<MagicClickButton?> by lazy {
        arrayOf<MagicClickButton?>(
            findViewById(R.id.mcb_option1),
            findViewById(R.id.mcb_option2),
            findViewById(R.id.mcb_option3),
            findViewById(R.id.mcb_option4),
        )
    }

    private var tmpCount = 0

    override fun getContentViewId(): Int {
        return R.layout.layout_fragment_guess
    }

    @SuppressLint("CheckResult")
    override fun onCreate() {
        // 设置初始显示内容
        updateQuestionProgress(1)
        updateRightNumber(0)
        // These callbacks keep the coin and cash labels in step with whatever the user manager
        // reports from now on, not only the value at start.
        UserUtils.getUserManager()
            .coinValue().addCallback(object : ResultCallback<Long> {
                override fun onCall(value: Long?) {
                    mTvCoinNumber?.text = value.toString()
                }
            })
        UserUtils.getUserManager()
            .cashValue().addCallback(object : ResultCallback<Long> {
                override fun onCall(value: Long?) {
                    mTvCashNumber?.text = UserUtils.formatPrice(value)
                }
            })
        // Each request applies its result in its own callback, so the stats and the first question
        // can arrive in either order.
        getQuizInfo()
        initLoadQuestion()
        refreshRedPacketIfEmpty()
        initListener()
        preLoadAd()
        // Restores the floating packet when onNextQuestion last saved it as shown, so it reappears
        // after the screen is recreated.
        if (AppPrefs.Preferences.isFloatRedPacketVisible()) {
            mFloatRedPacket?.setVisible(true)
            mFloatRedPacket?.resetAndStart()
        }
    }

    /**
     * 视频广播
     */
    internal fun onVideoDownloadSuccess(videoUrl: String?) {
        // Only a download whose URL matches the current question starts playback. A finished
        // prefetch for a queued question is ignored here and picked up later by playerOrLoadVideo
        // when that question comes up.
        val question = currentQuestion ?: return
        getActivity() ?: return
        if (!TextUtils.equals(question.videoUrl, videoUrl)) {
            return
        }
        val videoFile = VideoDownloadService.getVideoFile(getActivity()!!, question.videoUrl)
        if (videoFile != null) {
            playerVideo(videoFile)
        }
    }

    /**
     * 重新下载视频
     */
    internal fun reDownloadVideo(videoUrl: String?) {
        // Queues the download again only for the current question's URL, and only when no local
        // file exists for it yet.
        val question = currentQuestion ?: return
        getActivity() ?: return
        if (!TextUtils.equals(question.videoUrl, videoUrl)) {
            return
        }
        val videoFile = VideoDownloadService.getVideoFile(getActivity()!!, question.videoUrl)
        if (videoFile == null) {
            addVideoDownload(videoUrl)
        }
    }

    /**
     * The question on screen. It is not part of mQuestionList, and option clicks are ignored while
     * it is null.
     */
    internal var currentQuestion: QuestionInfo? = null

    /**
     * Fetched questions waiting to be shown, in server order. Each one's video is already queued
     * for download when it is added here.
     */
    internal val mQuestionList = LinkedList<QuestionInfo>()

    /**
     * Null means the list has not loaded yet, and refreshRedPacketIfEmpty uses that to start a
     * fetch. An empty list counts as loaded.
     */
    internal var mRedPacketData: List<RedPacketItem>? = null

    /**
     * initListener registers this instance and onDestroy unregisters the same one.
     */
    private val mVideoDownloadReceiver by lazy { VideoDownloadReceiverProvider(this).invoke() }

    override fun onDestroy() {
        getActivity()?.unregisterReceiver(mVideoDownloadReceiver)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPagePause() {
        super.onPagePause()
        // Returns early when the layout is not inflated, since the video view would not exist yet.
        if (layoutView == null) return
        onVideoStatusChange(true)
    }

    override fun onPageResume() {
        super.onPageResume()
        if (layoutView == null) return
        // Retries the red packet fetch on each resume until one has succeeded.
        refreshRedPacketIfEmpty()
        onVideoStatusChange(false)
    }

    /**
     * Placement name sent with the analytics event for a forced ad that actually showed.
     */
    private val forcePlacement = "ad_common"

    internal var redPacketPopup: OpenRedPacketPopup? = null

    private fun goMinFragment() {
        if (getActivity() is MainActivity) {
            (getActivity() as MainActivity).goMinFragment()
        }
    }

    /**
     * On success the head of the queue becomes the current question. On failure the request
     * repeats every 5 seconds, with no limit, until one succeeds.
     */
    internal fun initLoadQuestion() {
        showProgress()
        getQuestionInfo({
            currentQuestion = mQuestionList.removeFirst()
            updateQuestion(currentQuestion)
        }, {
            // 出错后 5s 后再继续请求
            runDelayed(5000) {
                cancelProgress()
                initLoadQuestion()
            }
        })
    }

    /**
     * Fetches the server's current and next question and appends the new ones to the queue before
     * calling the caller's success callback. The progress indicator is cleared on both paths.
     */
    private fun getQuestionInfo(newQuestionsSuccess: () -> Unit, newQuestionsError: () -> Unit) {
        subscribe(
            quizQuestions(apiService),
            { questionData ->
                cancelProgress()
                addQuestion2List(questionData.currentQuestionInfo, questionData.nextQuestionInfo)
                newQuestionsSuccess.invoke()
            },
            {
                cancelProgress()
                newQuestionsError.invoke()
                Logger.log("获取问题出错 ${it.message}")
            }
        )
    }

    /**
     * Stores the user's quiz stats and refreshes the labels from them. When the next quiz index is
     * 1, it may also show the one-time start guide.
     */
    private fun getQuizInfo() {
        subscribe(
            quizInfo(apiService),
            {
                UserUtils.getUserManager().saveQuizInfo(it)
                updateQuizInfo()
                if (UserUtils.getNextQuizIndex() == 1) {
                    showFirstGuide()
                }
            },
            {
                Logger.log("获取用户答题信息失败 ${it.message}")
            }
        )
    }

    /**
     * Splits the question around the highlighted word. For point "cat" and text "the cat sat", the
     * split gives ["the ", " sat"], so the result is ["the ", "cat", " sat"]. If the word is
     * absent or appears more than once, the result is the whole text as one element.
     */
    private fun getQuestionArray(point: String, text: String): List<String> {
        val list = text.split(point)
        if (list.size == 2) {
            return arrayListOf(list[0], point, list[1])
        }
        return arrayListOf(text)
    }

    /**
     * Every incoming question is compared with the same entry: the queue's last item, or
     * currentQuestion when the queue is empty. With queue [B] and a fetch of (B, C), B is skipped
     * and C is added, giving [B, C].
     */
    private fun addQuestion2List(vararg ques: QuestionInfo) {
        var lastQuestion = if (mQuestionList.isEmpty()) currentQuestion else mQuestionList.last
        /*
        下载视频:
        1.去重 2.下载 3.存入队列
         */
        ques.forEach {
            if (!it.isSame(lastQuestion)) {
                addVideoDownload(it.videoUrl)
                mQuestionList.add(it)
            }
        }
    }

    private fun addVideoDownload(videoUrl: String?) {
        if (videoUrl == null) return
        VideoDownloadService.addDownloadTask(videoUrl)
    }

    private fun initListener() {
        mCenterRedPacket?.setOnClickListener {
            goMinFragment()
        }
        mBtnRedPacketTop?.setOnClickListener(View.OnClickListener {
            AnalyticsTracker.reportHongbaoButtonClick()
            goMinFragment()
        })
        // The broadcast comes from the app itself; Android 14 requires saying so when the app targets it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED means only broadcasts from this app reach the receiver.
            getActivity()?.registerReceiver(mVideoDownloadReceiver, IntentFilter("com.zenroro.movie.down_task_result"), Context.RECEIVER_NOT_EXPORTED)
        } else {
            getActivity()?.registerReceiver(
                mVideoDownloadReceiver,
                IntentFilter("com.zenroro.movie.down_task_result")
            )
        }
        // A prepared video loops until stopPlayback is called or a new URI replaces it.
        mVideoView?.setOnPreparedListener { mediaPlayer ->
            mediaPlayer.isLooping = true
            mediaPlayer.start()
        }
        // Returning true marks the error as handled. VideoView then shows no error dialog of its
        // own and does not call its completion listener.
        mVideoView?.setOnErrorListener { _, _, _ -> true }
        // Each click target maps to the same index in mOptionsArray. Clicks that arrive before the
        // first question loads are ignored.
        for (index in mOptionsBtnArray.indices) {
            val btn = mOptionsBtnArray[index] ?: continue
            btn.setOnClickListener {
                if (currentQuestion == null) return@setOnClickListener
                onOptionsButtonClick(index)
            }
        }
        mDayGetPrize?.setOnClickListener {
            if (getActivity() is MainActivity) {
                (getActivity() as MainActivity).goFunFragment()
            }
        }
        // 点击开红包的按钮
        // With no data yet, the first tap only starts the fetch. The popup opens on a later tap.
        mOpenRedPacket?.setOnClickListener(RedPacketClickListener(this))
        // Tapping the floating packet hides it on later launches and requests its info right away.
        mFloatRedPacket?.setOnClickListener {
            AnalyticsTracker.reportHongbaoDropClick()
            mFloatRedPacket?.canFloatRedPacket()
            AppPrefs.Preferences.setFloatRedPacketVisible(false)
            openFloatRedPacket()
        }
        updateAdCallback()
    }

    private fun openFloatRedPacket() {
        subscribe(floatRedPacketInfo(apiService), {
            // The dialog opens only while the view still exists; its ad claims the reward.
            if (layoutView != null) {
                OpenFloatRedPacketAction(this).invoke(it)
            }
        }, {
            getActivity()?.showNetworkError()
        })
    }

    /**
     * Passing true pauses: playback stops and the URI is cleared, and any exception from the
     * player is swallowed. Passing false plays the current question from its local file or queues
     * the download.
     */
    private fun onVideoStatusChange(pauseStatus: Boolean) {
        if (layoutView == null || mVideoView == null) return
        currentQuestion ?: return
        if (!pauseStatus) {
            playerOrLoadVideo(currentQuestion!!.videoUrl)
        } else {
            try {
                mVideoView?.stopPlayback()
                mVideoView?.setVideoURI(null)
            } catch (e: Throwable) {
            }
        }
    }

    private fun playerVideo(videoFile: File) {
        mVideoView?.setVideoURI(Uri.fromFile(videoFile))
    }

    /**
     * Plays the cached file if one exists. Otherwise it queues the download, and
     * onVideoDownloadSuccess plays the video when it is called with this URL.
     */
    private fun playerOrLoadVideo(videoUrl: String) {
        val videoFile = VideoDownloadService.getVideoFile(getActivity()!!, videoUrl)
        if (videoFile != null) {
            playerVideo(videoFile)
        } else {
            addVideoDownload(videoUrl)
        }
    }

    /**
     * Re-enables the options, starts the video, highlights question.point in yellow and fills the
     * option buttons.
     */
    private fun updateQuestion(question: QuestionInfo?) {
        getActivity() ?: return
        question ?: return
        updateOptionsEnable(true)
        playerOrLoadVideo(question.videoUrl)
        val questionArray = getQuestionArray(question.point, question.question)
        if (questionArray.size == 3) {
            var qs = questionArray[2]
            // Appends a question mark only when the tail has neither an ASCII nor a full-width
            // one.
            if (!qs.contains("?") && !qs.contains("？")) {
                qs += "?"
            }
            mTvQuestionContent?.text =
                Html.fromHtml(questionArray[0] + "<font color=\"#FFE458\"><big>" + questionArray[1] + "</big></font>" + qs)
        } else {
            mTvQuestionContent?.text = questionArray[0]
        }
        // At most three wrong answers are used, so options holds 1 to 4 entries. With two wrong
        // answers, buttons 0 to 2 get the three shuffled options and button 3 is hidden below.
        val opNum = question.errorAnswers.size.coerceAtMost(3)
        val options = arrayListOf(question.rightAnswer).apply {
            for (i in 0 until opNum) {
                add(question.errorAnswers[i])
            }
        }
        // Shuffling puts the right answer on a random button for each question.
        options.shuffle()
        options.forEachIndexed { i, op ->
            mOptionsBtnArray[i]?.setVisible(true)
            mOptionsArray[i]?.text = op
            // 1: 普通状态
            mOptionsArray[i]?.setOptionsFlag(1)
        }
        if (options.size < 4) for (i in options.size until 4)
            mOptionsBtnArray[i]?.setVisible(false)
    }

    /**
     * Despite the parameter name, true enables all four click targets and false disables them.
     * Disabling blocks a second tap while an answer is being handled.
     */
    private fun updateOptionsEnable(invalid: Boolean) {
        mOptionsBtnArray.forEach {
            it?.isEnabled = invalid
        }
    }

    /**
     * Puts every option back to its normal look and re-enables the buttons, so the user can answer
     * again after a failed upload.
     */
    internal fun resumeOptions() {
        mOptionsArray.forEach {
            it?.setOptionsFlag(1)
        }
        updateOptionsEnable(true)
    }

    /**
     * The answer is refused when no question is queued, since moving on needs one. A right answer
     * uploads at once. A wrong one waits on the error dialog: its next path uploads the miss and
     * advances, and its ad path is handed to OptionsButtonClickAction.
     */
    private fun onOptionsButtonClick(index: Int) {
        if (!checkNextQuestionExists()) return
        updateOptionsEnable(false)
        // The right answer is matched by text rather than by button position, because the options
        // were shuffled.
        val isWin = TextUtils.equals(currentQuestion?.rightAnswer, mOptionsArray[index]?.text)
        // 2: 答对, 3: 答错
        mOptionsArray[index]?.setOptionsFlag(
            if (isWin) 2 else 3
        )
        if (!isWin) {
            // Failure events are sent for every level up to 20, then only for multiples of 10 from
            // 21 to 200; for example 30 is reported and 31 is not. The sum event fires for every
            // level.
            val quizIndex = UserUtils.getNextQuizIndex()
            if (quizIndex <= 20) {
                AnalyticsTracker.reportLevelFail(quizIndex)
            } else if (quizIndex in 21..200 && quizIndex % 10 == 0) {
                AnalyticsTracker.reportLevelFailRecord(quizIndex)
            }
            AnalyticsTracker.reportLevelFailSum(quizIndex)
            val errorDialog = com.zenroro.movie.android.dialog.AnswerErrorDialog(getActivity()!!, apiService)
            errorDialog.nextCallback = {
                uploadAnswer(false)
                onNextQuestion()
            }
            errorDialog.watchAdCallback = OptionsButtonClickAction(this)
            errorDialog.show()
        } else {
            uploadAnswer(isWin)
        }
    }

    private fun uploadAnswer(success: Boolean) {
        // Sends 1 for a right answer and 2 for a wrong one. A null result shows the network error
        // and re-enables the options so the user can retry.
        answer(if (success) { 1 } else { 2 }) {
            if (it == null) {
                onAnswerException()
                return@answer
            }

            // Read before saveQuizInfo below stores the new stats.
            val currentLevel = UserUtils.getNextQuizIndex()
            if (success) {
                if (currentLevel <= 20) {
                    AnalyticsTracker.reportLevelPass(UserUtils.getNextQuizIndex())
                } else if (currentLevel in 21..200 && currentLevel % 10 == 0) {
                    AnalyticsTracker.reportLevelPassRecord(UserUtils.getNextQuizIndex())
                }
                AnalyticsTracker.reportLevelPassSum(currentLevel)
            }
            UserUtils.getUserManager().updateBalance(it.coin, it.cash)
            UserUtils.getUserManager().saveQuizInfo(it.quizInfo)
            updateQuizInfo()
            // Only a right answer takes the reward path here. The wrong-answer dialog calls
            // onNextQuestion itself.
            if (success) {
                onEnterNext(it.reward_type, it.reward)
            }
        }
    }

    /**
     * totalQuizCount comes from the stats just saved. The >= 4 check only rules out 0, so the
     * forced ad is tried at 5, 10, 15 and so on. If the ad shows, onForceReward runs instead of
     * the answer dialog; otherwise the dialog opens as usual.
     */
    private fun onEnterNext(rewardType: Int, reward: Int) {
        val quizInfo = UserUtils.getUserManager().currentQuizInfo()
        val quizIndex = quizInfo?.totalQuizCount ?: 0
        if (quizIndex >= 4 && (quizIndex % 5) == 0) {
            AnalyticsTracker.reportForceView("ad_common")
        }
        if (quizIndex >= 4 && (quizIndex % 5) == 0) {
            if (showForceAdAndPreLoad()) {
                onForceReward()
            } else {
                AnalyticsTracker.reportForceViewFail("ad_common")
                onAnswerPass(rewardType, reward)
            }
        } else {
            onAnswerPass(rewardType, reward)
        }
    }

    private fun onForceReward() {
        // ForceRewardAction is scheduled 1 second out, while the ad reward request starts at once
        // with its own result handler.
        runDelayed(1000, ForceRewardAction(this))
        subscribe(
            watchAdRvReward(apiService),
            ForceRewardResultHandler(this),
            {
                getActivity()?.showNetworkError()
            }
        )
    }

    /**
     * Shows the next queued question and decides whether the floating packet appears. It can
     * appear from index 6 on; at exactly 6 its display is forced and the withdraw guide may show
     * once.
     */
    internal fun onNextQuestion() {
        // 显示漂浮红包进度条
        val quizIndex = UserUtils.getNextQuizIndex()
        var isShowGuideProgress: Boolean
        if (quizIndex == 6) {
            showWithdrawGuide()
            isShowGuideProgress = mFloatRedPacket!!.showFloatRedPacket(true)
        } else if (quizIndex > 6) {
            isShowGuideProgress = mFloatRedPacket!!.showFloatRedPacket()
        } else {
            isShowGuideProgress = false
        }
        // 保存漂浮红包的显示状态
        AppPrefs.Preferences.setFloatRedPacketVisible(isShowGuideProgress)

        mVideoView?.stopPlayback()
        // The finished question's downloaded video is removed before the next question is taken
        // from the queue. With an empty queue, only playback stops.
        if (!mQuestionList.isEmpty()) {
            VideoDownloadService.removeVideo(getActivity()!!, currentQuestion!!.videoUrl)
            currentQuestion = mQuestionList.removeFirst()
            updateQuestion(currentQuestion!!)
            // 去获取下两个问题 但是不做处理 所以回调是空的
            requestNewQuestions({}, {})
        }
    }

    /**
     * 请求新的题目数据
     */
    internal fun requestNewQuestions(newQuestionsSuccess: () -> Unit, newQuestionsError: () -> Unit) {
        // Refills only when two or fewer questions are queued. For example, with 3 queued it does
        // nothing, and with 2 it fetches another pair.
        if (mQuestionList.size > 2) return
        getQuestionInfo(newQuestionsSuccess, newQuestionsError)
    }

    /**
     * Tries to show a rewarded interstitial. Only when it actually shows are the view recorded
     * with the server and the success event sent.
     */
    private fun showForceAdAndPreLoad(): Boolean {
        val isSuccess = ArrowBridge.showRvInterAdByPlacement(
            getActivity()!!,
            "ad_common"
        )
        if (isSuccess) {
            rvUpload(apiService, true)

            AnalyticsTracker.reportForceViewSuccess(forcePlacement)
            updateAdCallback()
        }
        return isSuccess
    }

    private fun updateAdCallback() {
    }

    /**
     * Loads the native, reward and interstitial ads ahead of time for the placements used later.
     */
    private fun preLoadAd() {
        ArrowBridge.preloadNative(getActivity()!!, "ad_native")
        ArrowBridge.preloadReward(getActivity()!!, "ad_common")
        ArrowBridge.preloadInter(getActivity()!!, "ad_common")
    }

    private fun answer(answerType: Int, answerBuilder: (AnswerResult?) -> Unit) {
        return answerQuestion(apiService, answerType, answerBuilder)
    }

    /**
     * The dialog's plain path advances to the next question, and its ad path requests the doubled
     * reward.
     */
    private fun onAnswerPass(rewardType: Int, reward: Int) {
        AnalyticsTracker.reportDoubleHongbaoShow()
        val answerRightDialog = com.zenroro.movie.android.dialog.AnswerRightDialog(getActivity()!!, apiService, rewardType, reward)
        answerRightDialog.nextCallback = {
            onNextQuestion()
        }
        answerRightDialog.watchAdCallback = {
            onLevelDoubleReward()
        }
        answerRightDialog.show()
    }

    private fun onAnswerException() {
        getActivity()?.showNetworkError()
        this.resumeOptions()
    }

    /**
     * An empty queue stops the answer. The dialog's retry only refills the queue, so the user has
     * to tap an option again afterwards.
     */
    private fun checkNextQuestionExists(): Boolean {
        if (mQuestionList.isEmpty()) {
            val networkErrorDialog = NetworkErrorDialog(getActivity()!!) {
                requestNewQuestions({}, {})
            }
            networkErrorDialog.show()
            return false
        }
        return true
    }

    internal fun onFloatRedPacketReward() {
        subscribe(floatRedPacketOpen(apiService), FloatRedPacketRewardHandler(this), FloatRedPacketRewardErrorHandler(this))
    }

    private fun updateRightNumber(num: Int) {
        mTvCorrectNumber?.text = Html.fromHtml("答对: <font color=\"#52B00F\">$num</font>")
    }

    /**
     * Returns true when a fetch was started because no list has loaded yet.
     */
    internal fun refreshRedPacketIfEmpty(): Boolean {
        if (mRedPacketData == null) {
            getRedPacketArray()
            return true
        }
        return false
    }

    /**
     * On failure the data stays null, so the next resume tries again.
     */
    private fun getRedPacketArray() {
        subscribe(redPacketList2(apiService), {
            mRedPacketData = it
            updateRedPacketDot()
        }, {
            Logger.log("悬浮红包2 ${it.message}")
        })
    }

    private fun onRedPacketDoubleRv() {
        subscribe(redPacketRvReward(apiService), RedPacketDoubleRvSuccess(this), RedPacketDoubleRvFailure(this))
    }

    /**
     * Runs on every tick: refreshes the badge and the countdown of an open popup, then may refetch
     * the quiz stats.
     */
    override fun onTick(tick: Long) {
        super.onTick(tick)
        if (layoutView == null) return

        updateRedPacketDot()
        redPacketPopup?.let {
            if (it.popupWindow?.isShowing == true) {
                it.refreshCountDown()
            }
        }

        // tick is in milliseconds. The 10-second gate counts from the last refetch, because
        // lastCheckLoseTime is set only when one happens. If a refetch leaves a past
        // wheelRewardLoseReward unchanged, stats are fetched again every 10 seconds.
        if (tick - lastCheckLoseTime < 10000) return
        UserUtils.getUserManager().currentQuizInfo()?.let {
            if (tick / 1000 >= it.wheelRewardLoseReward && it.wheelRewardLoseReward > 0) {
                lastCheckLoseTime = tick
                getQuizInfo()
            }
        }
    }

    /**
     * Tick value of the last stats refetch triggered from onTick. Its initial value of 0 lets the
     * first check through.
     */
    private var lastCheckLoseTime = 0L

    private fun updateRedPacketDot() {
        // 可领取：不在冷却中，或冷却已结束
        val count = mRedPacketData?.count {
            // cdEndTime is compared in seconds. For example, isCd 1 with cdEndTime 100 and a
            // server time of 100500 ms gives 100 >= 100, so that packet counts.
            it.isCd == 0 || (it.cdEndTime > 0L && ServerTimeUtil.getServerTime() / 1000 >= it.cdEndTime)
        } ?: run {
            mTvRedPacketDot?.setVisible(false)
            return
        }
        // A count of zero hides the badge but still sets its text.
        mTvRedPacketDot?.setVisible(count > 0)
        mTvRedPacketDot?.text = (count).toString()
    }

    private fun onLevelDoubleReward() {
        // Follows the same pattern as onForceReward: a delayed action after 1 second plus the
        // reward request with its own handlers.
        runDelayed(1000, LevelDoubleRewardAction(this))
        subscribe(watchAdRvReward(apiService), LevelDoubleRewardSuccess(this), LevelDoubleRewardFailure(this))
    }

    private fun showFirstGuide() {
        // The flag is cleared before showing, so the guide appears at most once.
        if (AppPrefs.Preferences.isFirstGuideNeeded()) {
            AppPrefs.Preferences.setFirstGuideNeeded(false)
            GuideToStartDialog.Companion.create(getActivity()!!) {}.show()
        }
    }

    private fun showWithdrawGuide() {
        // The flag is set before showing, so the withdraw guide appears at most once even if the
        // dialog fails.
        if (AppPrefs.Preferences.isWithdrawGuideShown()) return
        AppPrefs.Preferences.setWithdrawGuideShown(true)
        WithdrawGuideDialog.Companion.create(
            getActivity()!!,
            UserUtils.formatPrice(UserUtils.getUserManager().cashValue().getValue())
        ) {
            goMinFragment()
        }.show()
    }

    @SuppressLint("SetTextI18n")
    private fun updateQuizInfo() {
        // When no quiz info is stored, nothing is updated.
        UserUtils.getUserManager().currentQuizInfo()?.let { userTask ->
            updateRightNumber(userTask.rightQuizCount)
            mTvCanWithdrawal?.setVisible(userTask.totalQuizCount >= 5)
            updateQuestionProgress(userTask.totalQuizCount + 1)

            // For example, needing 10 right answers with 7 gives 3 left. With 12 right the
            // difference clamps to 0, which switches the hint text.
            val diff = (userTask.nextWheelRewardNeedCount - userTask.rightQuizCount).coerceAtLeast(0)
            updateAnswerOpenRedPacketProgress(diff)
            mTvProgress?.text = "${userTask.rightQuizCount}/${userTask.nextWheelRewardNeedCount}"
            mPbProgress?.let {
                it.max = userTask.nextWheelRewardNeedCount
                // Progress is capped at max, so extra right answers leave the bar full.
                it.progress = userTask.nextWheelRewardNeedCount.coerceAtMost(userTask.rightQuizCount)
            }

            val quizPlayCount = userTask.totalQuizCount + 1
            val maxQuizCount = AppPrefs.Preferences.getMaxQuizCount()
            // Start events fire once per level. With total 9 and a stored max of 9, max becomes 10
            // and a start for level 10 is reported; a second call with total 9 sees max 10 and
            // skips. The sum event below fires on every call.
            if (maxQuizCount <= userTask.totalQuizCount) {
                AppPrefs.Preferences.setMaxQuizCount(quizPlayCount)
                if (quizPlayCount <= 20) {
                    AnalyticsTracker.reportLevelStart(quizPlayCount)
                } else if (quizPlayCount in 21..200 && quizPlayCount % 10 == 0) {
                    AnalyticsTracker.reportLevelOpen(quizPlayCount)
                }
            }
            AnalyticsTracker.reportLevelSum(quizPlayCount)
        }
    }

    private fun updateQuestionProgress(curQuestion: Int) {
        mTvQuestionNumber?.text = Html.fromHtml("第 <font color=\"#FFAE1A\">$curQuestion</font> 题")
    }

    private fun updateAnswerOpenRedPacketProgress(leftQuestion: Int) {
        // 0 means the right count has reached the wheel threshold.
        if (leftQuestion == 0) {
            mTvAlertAnswerGetPrize?.text = "点击红包提现"
        } else {
            mTvAlertAnswerGetPrize?.text = Html.fromHtml("继续答对<font color=\"#FFE357\">${leftQuestion}</font>道题，再次提现哦")
        }
    }

    /**
     * Opens one packet by id. The response carries the new balance and a fresh packet list, which
     * replaces the local one and refreshes the badge.
     */
    internal fun openRedPacket(id: Long) {
        subscribe(
            redPacketOpen(apiService, id),
            {
                showRedPacketRewardInfo(it)
                UserUtils.getUserManager().updateBalance(it.coin, it.cash)
                mRedPacketData = it.redPacketData
                updateRedPacketDot()
            },
            {
                Logger.log("open red packet " + it.message)
                getActivity()?.showNetworkError()
            }
        )
    }

    private fun showRedPacketRewardInfo(reward: RedPacketOpenResult) {
        val dialog = OpenRedPacketRewardDialog(
            getActivity()!!, apiService, reward.rewardType, reward.reward
        )
        // The dialog's reward callback requests the doubled packet reward.
        dialog.setRewardCallback {
            onRedPacketDoubleRv()
        }
        dialog.show()
    }

}
