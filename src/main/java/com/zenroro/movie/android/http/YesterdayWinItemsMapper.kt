/*
 * Unwraps the items of a YesterdayWinResult so lotteryYesterdayWin returns a plain
 * List<YesterdayWinItem> to its subscribers.
 */
package com.zenroro.movie.android.http

import com.zenroro.movie.android.http.entity.YesterdayWinItem
import com.zenroro.movie.android.http.entity.YesterdayWinResult
import io.reactivex.functions.Function

object YesterdayWinItemsMapper : Function<YesterdayWinResult, List<YesterdayWinItem>> {
    override fun apply(it: YesterdayWinResult): List<YesterdayWinItem> {
        return it.items
    }
}
