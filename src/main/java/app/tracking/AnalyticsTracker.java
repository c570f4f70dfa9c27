/*
 * Sends named analytics events through the stats controller reached via ArrowBridge, attaching
 * user data as alternating key and value strings. The events take three shapes. Ad-revenue events
 * carry the ad placement and a fixed CNY currency. Gameplay events carry a Uid_Cash_Level value
 * that joins user id, balance and a level number with underscores. Loading events carry only the
 * user id. Every report method builds a name and values and ends in sendEvent. User data is read
 * from UserUtils at the moment of each call.
 */
package app.tracking;

import com.zenroro.movie.android.arrow.ArrowBridge;

import app.user.UserUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public final class AnalyticsTracker {
    /**
     * The single shared instance. The class holds no fields of its own, so every caller reaches
     * the same stateless tracker.
     */
    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public final void reportAirdropSuccess(@NotNull String placementId) {
        Intrinsics.checkParameterIsNotNull(placementId, "placementId");
        // Ad-revenue shape: the placement id becomes the af_adrev_ad_type value.
        reportAdRevenue("cus_ad_rv_airdrophongbao_success", placementId);
    }

    public final void reportAirdropFail(@NotNull String placementId) {
        Intrinsics.checkParameterIsNotNull(placementId, "placementId");
        reportAdRevenue("cus_ad_rv_airdrophongbao_fail", placementId);
    }

    public final void reportRedEnvelopeClick(@NotNull String placementId) {
        Intrinsics.checkParameterIsNotNull(placementId, "placementId");
        reportAdRevenue("cus_ad_rv_redenvelope_click", placementId);
    }

    public final void reportRedEnvelopeView(@NotNull String placementId) {
        Intrinsics.checkParameterIsNotNull(placementId, "placementId");
        reportAdRevenue("cus_ad_rv_redenvelope_view", placementId);
    }

    public final void reportRedEnvelopeViewFail(@NotNull String placementId) {
        Intrinsics.checkParameterIsNotNull(placementId, "placementId");
        reportAdRevenue("cus_ad_rv_redenvelope_view_fail", placementId);
    }

    public final void reportRedEnvelopeSuccess(@NotNull String placementId) {
        Intrinsics.checkParameterIsNotNull(placementId, "placementId");
        reportAdRevenue("cus_ad_rv_redenvelope_success", placementId);
    }

    public final void reportRedEnvelopeFail(@NotNull String placementId) {
        Intrinsics.checkParameterIsNotNull(placementId, "placementId");
        reportAdRevenue("cus_ad_rv_redenvelope_fail", placementId);
    }

    public final void reportDailyBonusClick(@NotNull String placementId) {
        Intrinsics.checkParameterIsNotNull(placementId, "placementId");
        reportAdRevenue("cus_ad_rv_dailybonus_click", placementId);
    }

    public final void reportDailyBonusView(@NotNull String placementId) {
        Intrinsics.checkParameterIsNotNull(placementId, "placementId");
        reportAdRevenue("cus_ad_rv_dailybonus_view", placementId);
    }

    public final void reportHongbaoDropClick() {
        // Level shape: the level part is the user's next quiz index, not a level passed in by the
        // caller.
        reportEventWithLevel("cus_hongbaodrop_button_click");
    }

    public final void reportDailyBonusViewFail(@NotNull String placementId) {
        Intrinsics.checkParameterIsNotNull(placementId, "placementId");
        reportAdRevenue("cus_ad_rv_dailybonus_view_fail", placementId);
    }

    public final void reportDailyBonusSuccess(@NotNull String placementId) {
        Intrinsics.checkParameterIsNotNull(placementId, "placementId");
        reportAdRevenue("cus_ad_rv_dailybonus_success", placementId);
    }

    public final void reportDailyBonusFail(@NotNull String placementId) {
        Intrinsics.checkParameterIsNotNull(placementId, "placementId");
        reportAdRevenue("cus_ad_rv_dailybonus_fail", placementId);
    }

    public final void reportForceView(@NotNull String placementId) {
        Intrinsics.checkParameterIsNotNull(placementId, "placementId");
        reportAdRevenue("cus_ad_rv_force_view", placementId);
    }

    public final void reportForceViewFail(@NotNull String placementId) {
        Intrinsics.checkParameterIsNotNull(placementId, "placementId");
        reportAdRevenue("cus_ad_rv_force_view_fail", placementId);
    }

    public final void reportForceViewSuccess(@NotNull String placementId) {
        Intrinsics.checkParameterIsNotNull(placementId, "placementId");
        reportAdRevenue("cus_ad_rv_force_view_success", placementId);
    }

    public final void reportNextLevelClick() {
        reportEventWithLevel("cus_nextlevel_click");
    }

    public final void reportLoadingPhone() {
        // Loading shape: sends only the user id, under the key Uid.
        sendEvent("cus_loading_phone", "Uid", UserUtils.getUserIdString());
    }

    public final void reportLoadingPic() {
        sendEvent("cus_loading_pic", "Uid", UserUtils.getUserIdString());
    }

    public final void reportLoadingAgree() {
        sendEvent("cus_loading_agree", "Uid", UserUtils.getUserIdString());
    }

    public final void reportHongbaoChanceClick() {
        reportEventWithLevel("cus_hongbaochance_button_click");
    }

    public final void reportRedeem03Click() {
        // The event name contains a dot and is sent unchanged.
        reportEventWithLevel("cus_redeem0.3_button_click");
    }

    public final void reportRedeem300Click() {
        reportEventWithLevel("cus_redeem300_button_click");
    }

    public final void reportRedeemTurntableClick() {
        reportEventWithLevel("cus_redeem_turntable_click");
    }

    public final void reportTurntableClick() {
        reportEventWithLevel("cus_turntable_click");
    }

    /**
     * Example: user id 42, balance 1.5 and next quiz index 7 give the value 42_1.5_7 under the key
     * Uid_Cash_Level.
     */
    public final void reportEventWithLevel(String event) {
        sendEvent(event, "Uid_Cash_Level", getUserLevelKey());
    }

    /**
     * Sends two key and value pairs: the placement under af_adrev_ad_type and the constant CNY
     * under af_currency. Every ad-revenue report method passes through here, so they all report
     * the same currency.
     */
    public final void reportAdRevenue(@NotNull String event, @NotNull String placement) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        Intrinsics.checkParameterIsNotNull(placement, "placement");
        sendEvent(event, "af_adrev_ad_type", placement, "af_currency", "CNY");
    }

    public final String getUserLevelKey() {
        // Each part is read when the event is reported, so the value reflects the balance and
        // progress at that moment.
        return UserUtils.getUserIdString() + "_" + UserUtils.getUserBalance() + "_" + UserUtils.getNextQuizIndex();
    }

    public final void sendEvent(String event, String... params) {
        // params must alternate key then value. The logger gets a new array with the same contents
        // in the same order, and an empty params adds no pairs.
        ArrowBridge.instance.getStatsCtr().logEvent(event, Arrays.copyOf(params, params.length));
    }

    public final void reportHongbaoButtonClick() {
        reportEventWithLevel("cus_hongbao_button_click");
    }

    public final void reportRedEnvelopeButtonClick() {
        reportEventWithLevel("cus_redenvelope_click");
    }

    public final void reportLoadingStart() {
        sendEvent("cus_loading_start", "Uid", UserUtils.getUserIdString());
    }

    public final void reportLoadingFinish() {
        sendEvent("cus_loading_finish", "Uid", UserUtils.getUserIdString());
    }

    public final void reportLevelStart(int level) {
        // Unlike reportEventWithLevel, the level part here is the given level, not the next quiz
        // index. For level 3 the name is cus_level3 and the value is uid_balance_3.
        sendEvent("cus_level" + level, "Uid_Cash_Level", UserUtils.getUserIdString() + "_" + UserUtils.getUserBalance() + "_" + level);
    }

    public final void reportLevelPass(int level) {
        // The name gets a _pass suffix, so level 5 gives cus_level5_pass.
        sendEvent("cus_level" + level + "_pass", "Uid_Cash_Level", UserUtils.getUserIdString() + "_" + UserUtils.getUserBalance() + "_" + level);
    }

    public final void reportLevelFail(int level) {
        // The name gets a _fail suffix, so level 5 gives cus_level5_fail.
        sendEvent("cus_level" + level + "_fail", "Uid_Cash_Level", UserUtils.getUserIdString() + "_" + UserUtils.getUserBalance() + "_" + level);
    }

    public final void reportLevelOpen(int level) {
        // Sends exactly the same name and value as reportLevelStart.
        sendEvent("cus_level" + level, "Uid_Cash_Level", UserUtils.getUserIdString() + "_" + UserUtils.getUserBalance() + "_" + level);
    }

    public final void reportLevelPassRecord(int level) {
        // Sends exactly the same name and value as reportLevelPass.
        sendEvent("cus_level" + level + "_pass", "Uid_Cash_Level", UserUtils.getUserIdString() + "_" + UserUtils.getUserBalance() + "_" + level);
    }

    public final void reportLevelFailRecord(int level) {
        // Sends exactly the same name and value as reportLevelFail.
        sendEvent("cus_level" + level + "_fail", "Uid_Cash_Level", UserUtils.getUserIdString() + "_" + UserUtils.getUserBalance() + "_" + level);
    }

    public final void reportLevelSum(int level) {
        // The event name is fixed, so all levels share it and the level appears only in the value.
        sendEvent("cus_level_sum", "Uid_Cash_Level", UserUtils.getUserIdString() + "_" + UserUtils.getUserBalance() + "_" + level);
    }

    public final void reportEntertainmentClick() {
        reportEventWithLevel("cus_entertainment_button_click");
    }

    public final void reportLevelPassSum(int level) {
        // Fixed name shared by all levels, with the passed level carried in the value.
        sendEvent("cus_level_pass_sum", "Uid_Cash_Level", UserUtils.getUserIdString() + "_" + UserUtils.getUserBalance() + "_" + level);
    }

    public final void reportLevelFailSum(int level) {
        // Fixed name shared by all levels, with the failed level carried in the value.
        sendEvent("cus_level_fail_sum", "Uid_Cash_Level", UserUtils.getUserIdString() + "_" + UserUtils.getUserBalance() + "_" + level);
    }

    public final void reportDoubleHongbaoShow() {
        // The show event uses the loading shape with the user id only, while the other
        // double-hongbao events use the ad-revenue shape.
        sendEvent("cus_ad_rv_doublehongbao_show", "Uid", UserUtils.getUserIdString());
    }

    public final void reportDoubleHongbaoClick(@NotNull String placement) {
        Intrinsics.checkParameterIsNotNull(placement, "placement");
        reportAdRevenue("cus_ad_rv_doublehongbao_click", placement);
    }

    public final void reportDoubleHongbaoView(@NotNull String placement) {
        Intrinsics.checkParameterIsNotNull(placement, "placement");
        reportAdRevenue("cus_ad_rv_doublehongbao_view", placement);
    }

    public final void reportDoubleHongbaoViewFail(@NotNull String placement) {
        Intrinsics.checkParameterIsNotNull(placement, "placement");
        reportAdRevenue("cus_ad_rv_doublehongbao_view_fail", placement);
    }

    public final void reportDoubleHongbaoSuccess(@NotNull String placementId) {
        Intrinsics.checkParameterIsNotNull(placementId, "placementId");
        reportAdRevenue("cus_ad_rv_doublehongbao_success", placementId);
    }

    public final void reportDoubleHongbaoFail(@NotNull String placementId) {
        Intrinsics.checkParameterIsNotNull(placementId, "placementId");
        reportAdRevenue("cus_ad_rv_doublehongbao_fail", placementId);
    }

    public final void reportAirdropClick(@NotNull String placementId) {
        Intrinsics.checkParameterIsNotNull(placementId, "placementId");
        // The airdrop events all use the ad-revenue shape and differ only by name suffix.
        reportAdRevenue("cus_ad_rv_airdrophongbao_click", placementId);
    }

    public final void reportAirdropView(@NotNull String placementId) {
        Intrinsics.checkParameterIsNotNull(placementId, "placementId");
        reportAdRevenue("cus_ad_rv_airdrophongbao_view", placementId);
    }

    public final void reportHongbaoOutClick() {
        reportEventWithLevel("cus_hongbaoout_button_click");
    }

    public final void reportAirdropViewFail(@NotNull String placementId) {
        Intrinsics.checkParameterIsNotNull(placementId, "placementId");
        reportAdRevenue("cus_ad_rv_airdrophongbao_view_fail", placementId);
    }
}
