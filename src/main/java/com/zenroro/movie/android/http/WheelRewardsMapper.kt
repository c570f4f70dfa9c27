/*
 * Unwraps the items of a WheelRewardArray so wheelRewards returns a plain List<WheelReward> to the
 * screens.
 */
package com.zenroro.movie.android.http

import com.zenroro.movie.android.http.entity.WheelReward
import com.zenroro.movie.android.http.entity.WheelRewardArray
import io.reactivex.functions.Function

object WheelRewardsMapper : Function<WheelRewardArray, List<WheelReward>> {
    override fun apply(it: WheelRewardArray): List<WheelReward> {
        return it.items
    }
}
