/*
 * Retrofit interface for the game server, covering login and user info, quizzes, red packets, a
 * lottery, a wheel and withdrawals. Every method POSTs a caller-built RequestBody to a path under
 * api/ and returns an Observable of the shared HttpResponse envelope, which, once wrapped in
 * ApiObservable, aesData2 or jsonData decrypt and parse. Retrofit sends nothing until the
 * Observable is subscribed, and each subscription sends the request again.
 */
package com.zenroro.movie.android.http;

import com.zenroro.movie.android.http.entity.HttpResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {
    /**
     * Paths have no leading slash, so Retrofit resolves them against the base URL's path rather
     * than its host root.
     */
    @NotNull
    @POST("api/red_packet/open")
    Observable<HttpResponse> openRedPacket(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/red_packet/list")
    Observable<HttpResponse> listRedPackets(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/lottery/participate_in")
    Observable<HttpResponse> participateLottery(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/quiz/info")
    Observable<HttpResponse> getQuizInfo(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/lottery/draw_reward")
    Observable<HttpResponse> drawLotteryReward(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/quiz/result")
    Observable<HttpResponse> submitQuizResult(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/wheel/withdraw")
    Observable<HttpResponse> withdrawWheel(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/withdraw/redeem_cash")
    Observable<HttpResponse> redeemCash(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/current_time")
    Observable<HttpResponse> getCurrentTime(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/quiz/rv_reward")
    Observable<HttpResponse> getQuizRvReward(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/float_red_packet/draw_reward")
    Observable<HttpResponse> drawFloatRedPacketReward(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/red_packet/rv_reward")
    Observable<HttpResponse> getRedPacketRvReward(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/withdraw/list")
    Observable<HttpResponse> listWithdrawals(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/withdraw")
    Observable<HttpResponse> withdraw(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/user/wechat/bind")
    Observable<HttpResponse> bindWechat(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/lottery/yesterday_win")
    Observable<HttpResponse> getYesterdayWinners(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/wheel/spin")
    Observable<HttpResponse> spinWheel(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/wheel/withdraw_info")
    Observable<HttpResponse> getWheelWithdrawInfo(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/quiz/questions")
    Observable<HttpResponse> getQuizQuestions(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/lottery/records")
    Observable<HttpResponse> getLotteryRecords(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/user/login")
    Observable<HttpResponse> login(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/float_red_packet/reward_info")
    Observable<HttpResponse> getFloatRedPacketRewardInfo(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/withdraw/records")
    Observable<HttpResponse> getWithdrawRecords(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/wheel/rewards")
    Observable<HttpResponse> getWheelRewards(@NotNull @Body RequestBody requestBody);

    /**
     * Every endpoint returns the same untyped HttpResponse, so the shape of the decrypted data is
     * known only where a caller parses it.
     */
    @NotNull
    @POST("api/user/info")
    Observable<HttpResponse> getUserInfo(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/user/rv")
    Observable<HttpResponse> getUserRv(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/lottery/list")
    Observable<HttpResponse> listLotteries(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/user/wechat/sign")
    Observable<HttpResponse> signWechat(@NotNull @Body RequestBody requestBody);
}
