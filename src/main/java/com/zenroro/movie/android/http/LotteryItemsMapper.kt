/*
 * Unwraps the items of a LotteryResult so lotteryList gives screens a plain List<LotteryItem>.
 */
package com.zenroro.movie.android.http

import com.zenroro.movie.android.http.entity.LotteryItem
import com.zenroro.movie.android.http.entity.LotteryResult
import io.reactivex.functions.Function

object LotteryItemsMapper : Function<LotteryResult, List<LotteryItem>> {
    override fun apply(it: LotteryResult): List<LotteryItem> {
        return it.items
    }
}
