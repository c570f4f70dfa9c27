/*
 * Gson-mapped quiz progress: total and correct quiz counts plus wheel reward fields, with the
 * reward lose time read into a Long and the start time into an Int.
 */
package com.zenroro.movie.android.http.entity

import com.google.gson.annotations.SerializedName

data class QuizInfo (
    @SerializedName("total_quiz_count") var totalQuizCount: Int,
    @SerializedName("right_quiz_count") var rightQuizCount: Int,
    @SerializedName("has_wheel_reward") var hasWheelReward: Int,
    @SerializedName("wheel_reward_lose_time") var wheelRewardLoseReward: Long,
    @SerializedName("next_wheel_reward_need_count") var nextWheelRewardNeedCount: Int,
    @SerializedName("wheel_reward_start_time") var wheelRewardStartTime: Int
)
