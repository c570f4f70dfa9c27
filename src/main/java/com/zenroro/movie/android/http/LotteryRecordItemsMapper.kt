/*
 * Unwraps the items of a LotteryRecordResult so lotteryRecords gives screens a plain
 * List<LotteryRecordItem> instead of the wrapper.
 */
package com.zenroro.movie.android.http

import com.zenroro.movie.android.http.entity.LotteryRecordItem
import com.zenroro.movie.android.http.entity.LotteryRecordResult
import io.reactivex.functions.Function

object LotteryRecordItemsMapper : Function<LotteryRecordResult, List<LotteryRecordItem>> {
    override fun apply(it: LotteryRecordResult): List<LotteryRecordItem> {
        return it.items
    }
}
