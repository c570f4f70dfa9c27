package e.l.a.a.http;

import com.zenroro.movie.android.http.entity.HttpResponse;

import g.a.l;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {
    @NotNull
    @POST("api/red_packet/open")
    l<HttpResponse> openRedPacket(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/red_packet/list")
    l<HttpResponse> getRedPacketList(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/lottery/participate_in")
    l<HttpResponse> participateLottery(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/quiz/info")
    l<HttpResponse> getQuizInfo(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/lottery/draw_reward")
    l<HttpResponse> drawLotteryReward(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/quiz/result")
    l<HttpResponse> getQuizResult(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/wheel/withdraw")
    l<HttpResponse> wheelWithdraw(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/withdraw/redeem_cash")
    l<HttpResponse> redeemCash(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/current_time")
    l<HttpResponse> getCurrentTime(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/quiz/rv_reward")
    l<HttpResponse> getQuizRvReward(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/float_red_packet/draw_reward")
    l<HttpResponse> drawFloatRedPacketReward(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/red_packet/rv_reward")
    l<HttpResponse> getRedPacketRvReward(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/withdraw/list")
    l<HttpResponse> getWithdrawList(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/withdraw")
    l<HttpResponse> withdraw(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/user/wechat/bind")
    l<HttpResponse> bindWechat(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/lottery/yesterday_win")
    l<HttpResponse> getLotteryYesterdayWin(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/wheel/spin")
    l<HttpResponse> spinWheel(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/wheel/withdraw_info")
    l<HttpResponse> getWheelWithdrawInfo(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/quiz/questions")
    l<HttpResponse> getQuizQuestions(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/lottery/records")
    l<HttpResponse> getLotteryRecords(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/user/login")
    l<HttpResponse> login(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/float_red_packet/reward_info")
    l<HttpResponse> getFloatRedPacketRewardInfo(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/withdraw/records")
    l<HttpResponse> getWithdrawRecords(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/wheel/rewards")
    l<HttpResponse> getWheelRewards(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/user/info")
    l<HttpResponse> getUserInfo(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/user/rv")
    l<HttpResponse> reportUserRv(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/lottery/list")
    l<HttpResponse> getLotteryList(@NotNull @Body RequestBody requestBody);

    @NotNull
    @POST("api/user/wechat/sign")
    l<HttpResponse> getWechatSign(@NotNull @Body RequestBody requestBody);
}
