/*
 * Wraps each ApiService request in an ApiObservable chain and turns the HttpResponse into a typed
 * value for the screens. Each call builds a request body, either empty or a param map passed
 * through toRequestBody, and tags the stream with toPack. It then decodes the body in one of three
 * ways: covertEntity (aesData2, parseEntity into a class, then observeOnMain), jsonData followed
 * by a JSONObject mapper, or a mapper that reads the HttpResponse itself. List endpoints add an
 * items mapper after covertEntity. attach and subscribeApi start a request, and the block at the
 * end exposes the same calls under the names and call forms the screens use.
 */
package com.zenroro.movie.android.http

import app.http.aesData2
import app.http.emptyRequestBody
import app.http.jsonData
import app.http.newParamMap
import app.http.toRequestBody
import app.user.UserUtils
import app.util2.parseEntity
import com.zenroro.movie.android.http.entity.AnswerResult
import com.zenroro.movie.android.http.entity.AnswerRvResult
import com.zenroro.movie.android.http.entity.BindWeChatResult
import com.zenroro.movie.android.http.entity.DrawRewardResult
import com.zenroro.movie.android.http.entity.FloatRedPacketInfo
import com.zenroro.movie.android.http.entity.FloatRedPacketRewardResult
import com.zenroro.movie.android.http.entity.HttpResponse
import com.zenroro.movie.android.http.entity.LotteryItem
import com.zenroro.movie.android.http.entity.LotteryRecordItem
import com.zenroro.movie.android.http.entity.LotteryRecordResult
import com.zenroro.movie.android.http.entity.LotteryResult
import com.zenroro.movie.android.http.entity.QuestionData
import com.zenroro.movie.android.http.entity.QuizInfo
import com.zenroro.movie.android.http.entity.RedPacketItem
import com.zenroro.movie.android.http.entity.RedPacketList
import com.zenroro.movie.android.http.entity.RedPacketOpenResult
import com.zenroro.movie.android.http.entity.RedPacketRvRewardResult
import com.zenroro.movie.android.http.entity.RedeemCashResult
import com.zenroro.movie.android.http.entity.TwoEntity
import com.zenroro.movie.android.http.entity.UserInfo
import com.zenroro.movie.android.http.entity.WheelReward
import com.zenroro.movie.android.http.entity.WheelRewardArray
import com.zenroro.movie.android.http.entity.WheelRewardResult
import com.zenroro.movie.android.http.entity.WheelWithdrawInfo
import com.zenroro.movie.android.http.entity.WithdrawItem
import com.zenroro.movie.android.http.entity.WithdrawList
import com.zenroro.movie.android.http.entity.WithdrawRecordsResult
import com.zenroro.movie.android.http.entity.WithdrawResult
import com.zenroro.movie.android.http.entity.YesterdayWinItem
import com.zenroro.movie.android.http.entity.YesterdayWinResult
import com.zenroro.movie.android.utils.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The tag is the short label each call passes, such as "login" or "wheelSpin". covertEntity,
 * observeOnMain and attach are declared on ApiObservable, so every chain calls toPack before any
 * of them.
 */
fun <T> Observable<T>.toPack(tag: Any): ApiObservable<T> {
    return ApiObservable(tag, this)
}

/**
 * Hands the Android main-thread scheduler to withScheduler. Most calls end with this step, either
 * directly or through covertEntity, but syncServerTime and rvUpload never use it.
 */
fun <T> ApiObservable<T>.observeOnMain(): ApiObservable<T> {
    return withScheduler(AndroidSchedulers.mainThread())
}


/**
 * Runs aesData2 on the response, parses the outcome into clzz with parseEntity, and only then
 * calls observeOnMain. In the chain, the parsing step therefore comes before the switch to the
 * main thread.
 */
fun <T> ApiObservable<HttpResponse>.covertEntity(
    clzz: Class<T>
): ApiObservable<T> {
    return aesData2().map {
        clzz.parseEntity(it)
    }.observeOnMain()
}

fun ApiService.userInfo(): ApiObservable<UserInfo> {

    return getUserInfo(emptyRequestBody()).toPack("userInfo")
        .covertEntity(UserInfo::class.java)
}

/**
 * jsonData must yield a JSONObject here, because SignMapper takes one and reads its "sign" string.
 */
fun ApiService.signWeChat(): ApiObservable<String> {

    return signWechat(emptyRequestBody()).toPack("signWeChat").jsonData().map(SignMapper).observeOnMain()
}

fun ApiService.login(): ApiObservable<String> {

    val params = newParamMap()

    // device_id is the user manager's getUserIdString, the same value withdraw sends as
    // android_id.
    params.put("device_id", UserUtils.getUserManager().getUserIdString())

    // The !! throws NullPointerException if toRequestBody returns null, before any request is
    // made. TokenMapper then takes the "token" string from the JSON.
    return login(params.toRequestBody()!!).toPack("login").jsonData().map(TokenMapper).observeOnMain()

}

fun ApiService.bindWeChat(auth_code: String): ApiObservable<BindWeChatResult> {

    val params = newParamMap()

    params.put("auth_code", auth_code)

    // Unlike the other calls, the mapper is applied to the plain Observable before toPack.
    // BindWeChatMapper reads the whole HttpResponse, so the server code ends up inside
    // BindWeChatResult.
    return bindWechat(params.toRequestBody()!!).map(BindWeChatMapper).toPack("bindWeChat")
        .observeOnMain()
}

fun ApiService.syncServerTime(): ApiObservable<Long> {
    // This chain adds no observeOnMain, so the Long from CurrentTimeMapper is delivered on
    // whatever scheduler the pack otherwise uses.
    return getCurrentTime(emptyRequestBody())
        .toPack("syncServerTime")
        .jsonData()
        .map(CurrentTimeMapper)
}


fun ApiService.quizInfo(): ApiObservable<QuizInfo> {
    return getQuizInfo(emptyRequestBody()).toPack("quizInfo")
        .covertEntity(QuizInfo::class.java)

}

fun ApiService.quizQuestions(): ApiObservable<QuestionData> {
    return getQuizQuestions(emptyRequestBody()).toPack("quizQuestions")
        .covertEntity(QuestionData::class.java)

}

/**
 * Starts the request instead of returning it. The answer goes in the body as "result", and
 * callback receives the parsed AnswerResult, or null when the request or the parsing fails.
 * Nothing is returned, so the caller has no handle to cancel it.
 */
fun ApiService.answer(result: Int, callback: (AnswerResult?) -> Unit) {

    val params = newParamMap()
    params.put("result", result)

    submitQuizResult(params.toRequestBody()!!).toPack("answer_question")
        .covertEntity(AnswerResult::class.java)
        .attach(callback,
            exceptionCall = {
                callback(null)
            })
}

/**
 * Subscribes with call for each value. On error, exceptionCall runs first, then the message is
 * logged with the pack's data and the stack trace is printed. Because attach returns Unit, the
 * subscription cannot be disposed from outside.
 */
fun <T> ApiObservable<T>.attach(
    call: (T) -> Unit,
    exceptionCall: (e: Throwable) -> Unit
) {
    subscribe({
        call(it)
    }, {
        exceptionCall(it)
        Logger.error("$data  error -> ${it.message}")
        it.printStackTrace()
    })
}


fun ApiService.watchAdRvReward(): ApiObservable<AnswerRvResult> {

    return getQuizRvReward(emptyRequestBody())
        .toPack("watchAdRvReward")
        .covertEntity(AnswerRvResult::class.java)

}

/**
 * Sends android_id and sku_id. WithdrawMapper reads the raw HttpResponse, so a non-zero server
 * code becomes a result that carries that code instead of going through a parse.
 */
fun ApiService.withdraw(skuId: Long): ApiObservable<WithdrawResult> {

    val params = newParamMap()
    params.put("android_id", UserUtils.getUserManager().getUserIdString())
    params.put("sku_id", skuId)

    return withdraw(params.toRequestBody()!!).toPack("withdraw").map(WithdrawMapper)
        .observeOnMain()

}

/**
 * covertEntity already ends with observeOnMain, so WithdrawItemsMapper sits after that switch and
 * only unwraps the list. The other list calls follow the same pattern.
 */
fun ApiService.withdrawList(): ApiObservable<List<WithdrawItem>> {

    return listWithdrawals(emptyRequestBody()).toPack("withdrawList")
        .covertEntity(WithdrawList::class.java).map(WithdrawItemsMapper)


}

fun ApiService.lotteryList(): ApiObservable<List<LotteryItem>> {

    return listLotteries(emptyRequestBody()).toPack("lotteryList")
        .covertEntity(LotteryResult::class.java)
        .map(LotteryItemsMapper)

}

/**
 * The response is parsed as the same LotteryResult that lotteryList uses, so the caller gets back
 * a full lottery list rather than a single entry.
 */
fun ApiService.participateInLottery(lotteryId: Int): ApiObservable<List<LotteryItem>> {

    val params = newParamMap()

    params.put("lottery_id", lotteryId)

    return participateLottery(params.toRequestBody()!!).toPack("participateInLottery")
        .covertEntity(LotteryResult::class.java).map(ParticipateLotteryItemsMapper)

}

/**
 * Both lottery_id and lottery_date go in the body. lottery_date is passed on as given, with no
 * format check.
 */
fun ApiService.lotteryDrawRecords(
    lotteryId: Int,
    lottery_date: String
): ApiObservable<DrawRewardResult> {

    val params = newParamMap()

    params.put("lottery_id", lotteryId)
    params.put("lottery_date", lottery_date)

    return drawLotteryReward(params.toRequestBody()!!).toPack("lotteryDrawRecords")
        .covertEntity(DrawRewardResult::class.java)

}

fun ApiService.lotteryRecords(): ApiObservable<List<LotteryRecordItem>> {

    return getLotteryRecords(emptyRequestBody()).toPack("lotteryRecords")
        .covertEntity(LotteryRecordResult::class.java).map(LotteryRecordItemsMapper)

}

fun ApiService.lotteryYesterdayWin(): ApiObservable<List<YesterdayWinItem>> {

    return getYesterdayWinners(emptyRequestBody()).toPack("lotteryYesterdayWin")
        .covertEntity(YesterdayWinResult::class.java).map(YesterdayWinItemsMapper)

}

/**
 * type is 1 for true and 0 for false. Both callbacks are empty, so the response is discarded and a
 * failure shows up only through attach's logging.
 */
fun ApiService.rvUpload(typeFlag: Boolean) {
    val param = newParamMap()
    param.put("type", if (typeFlag) 1 else 0)
    getUserRv(param.toRequestBody()!!).toPack("rvUpload").attach({

    }, {

    })
}

fun ApiService.wheelRewards(): ApiObservable<List<WheelReward>> {
    return getWheelRewards(emptyRequestBody()).toPack("wheelRewards")
        .covertEntity(WheelRewardArray::class.java)
        .map(WheelRewardsMapper)
}

fun ApiService.wheelSpin(): ApiObservable<WheelRewardResult> {
    return spinWheel(emptyRequestBody()).toPack("wheelSpin")
        .covertEntity(WheelRewardResult::class.java)
}

/**
 * No aesData2 step runs here. CashMapper reads the raw response and returns the server code with
 * the cash amount, or -1 when the amount cannot be read.
 */
fun ApiService.wheelWithdraw(): ApiObservable<TwoEntity<Int, Long>> {
    return withdrawWheel(emptyRequestBody()).toPack("wheelWithdraw")
        .map(CashMapper).observeOnMain()
}

fun ApiService.withdrawRecords(): ApiObservable<WithdrawRecordsResult> {
    return getWithdrawRecords(emptyRequestBody()).toPack("withdrawRecords")
        .covertEntity(WithdrawRecordsResult::class.java)
}

fun ApiService.wheelWithdrawInfo(): ApiObservable<WheelWithdrawInfo> {
    return getWheelWithdrawInfo(emptyRequestBody()).toPack("wheelWithdrawInfo")
        .covertEntity(WheelWithdrawInfo::class.java)
}

fun ApiService.redeemCash(): ApiObservable<RedeemCashResult> {
    return redeemCash(emptyRequestBody()).toPack("redeemCash")
        .covertEntity(RedeemCashResult::class.java)
}

fun ApiService.floatRedPacketInfo(): ApiObservable<FloatRedPacketInfo> {
    return getFloatRedPacketRewardInfo(emptyRequestBody()).toPack("floatRedPacketInfo")
        .covertEntity(FloatRedPacketInfo::class.java)
}

fun ApiService.floatRedPacketOpen(): ApiObservable<FloatRedPacketRewardResult> {
    return drawFloatRedPacketReward(emptyRequestBody()).toPack("floatRedPacketOpen")
        .covertEntity(FloatRedPacketRewardResult::class.java)
}

fun ApiService.redPacketList(): ApiObservable<List<RedPacketItem>> {
    return listRedPackets(emptyRequestBody()).toPack("redPacketList")
        .covertEntity(RedPacketList::class.java).map(RedPacketItemsMapper)
}

/**
 * The red packet id goes in the body as "id". The reply is parsed into RedPacketOpenResult through
 * covertEntity like the other calls.
 */
fun ApiService.redPacketOpen(id: Long): ApiObservable<RedPacketOpenResult> {

    val params = newParamMap()

    params.put("id", id)


    return openRedPacket(params.toRequestBody()!!).toPack("redPacketOpen")
        .covertEntity(RedPacketOpenResult::class.java)
}

fun ApiService.redPacketRvReward(): ApiObservable<RedPacketRvRewardResult> {
    return getRedPacketRvReward(emptyRequestBody()).toPack("redPacketRvReward")
        .covertEntity(RedPacketRvRewardResult::class.java)
}

// The forms and names the screens call the functions above by.

fun <T> subscribe(observable: ApiObservable<T>, onNext: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
    observable.subscribe({ onNext(it) }, { onError(it) })

/**
 * Extension form of subscribe. Both pass the two callbacks straight to ApiObservable.subscribe and
 * return its Disposable, so the caller can cancel the request.
 */
fun <T> ApiObservable<T>.subscribeApi(onNext: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
    subscribe(this, onNext, onError)

/**
 * Named login2 because a top-level login(ApiService) would compile to the same JVM signature as
 * the extension ApiService.login().
 */
fun login2(api: ApiService) = api.login()

@JvmName("userInfoOf")
fun userInfo(api: ApiService) = api.userInfo()

@JvmName("syncServerTimeOf")
fun syncServerTime(api: ApiService) = api.syncServerTime()

fun signWeChat2(api: ApiService) = api.signWeChat()

fun bindWeChat2(api: ApiService, authCode: String) = api.bindWeChat(authCode)

@JvmName("quizInfoOf")
fun quizInfo(api: ApiService) = api.quizInfo()

@JvmName("quizQuestionsOf")
fun quizQuestions(api: ApiService) = api.quizQuestions()

fun answerQuestion(api: ApiService, result: Int, callback: (AnswerResult?) -> Unit) = api.answer(result, callback)

@JvmName("watchAdRvRewardOf")
fun watchAdRvReward(api: ApiService) = api.watchAdRvReward()

/**
 * rvUpload(ApiService, Boolean) has the same JVM signature as the extension
 * ApiService.rvUpload(Boolean), which is why it is renamed rvUploadOf.
 */
@JvmName("rvUploadOf")
fun rvUpload(api: ApiService, isAdClick: Boolean) = api.rvUpload(isAdClick)

fun ApiService.withdraw2(skuId: Long) = withdraw(skuId)

fun ApiService.withdrawList2() = withdrawList()

fun lotteryList2(api: ApiService) = api.lotteryList()

fun ApiService.participateInLottery2(lotteryId: Int) = participateInLottery(lotteryId)

fun lotteryRecords2(api: ApiService) = api.lotteryRecords()

fun lotteryYesterdayWin2(api: ApiService) = api.lotteryYesterdayWin()

fun ApiService.wheelRewards2() = wheelRewards()

fun ApiService.wheelWithdraw2() = wheelWithdraw()

@JvmName("withdrawRecordsOf")
fun withdrawRecords(api: ApiService) = api.withdrawRecords()

@JvmName("floatRedPacketInfoOf")
fun floatRedPacketInfo(api: ApiService) = api.floatRedPacketInfo()

@JvmName("floatRedPacketOpenOf")
fun floatRedPacketOpen(api: ApiService) = api.floatRedPacketOpen()

fun redPacketList2(api: ApiService) = api.redPacketList()

@JvmName("redPacketOpenOf")
fun redPacketOpen(api: ApiService, id: Long) = api.redPacketOpen(id)

@JvmName("redPacketRvRewardOf")
fun redPacketRvReward(api: ApiService) = api.redPacketRvReward()

/**
 * Takes the parameters in the same order as the extension, so it too is renamed, to
 * lotteryDrawRecordsOf.
 */
@JvmName("lotteryDrawRecordsOf")
fun lotteryDrawRecords(api: ApiService, lotteryId: Int, lotteryDate: String) = api.lotteryDrawRecords(lotteryId, lotteryDate)
