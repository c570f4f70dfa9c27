/*
 * Unwraps the items of a WithdrawList so withdrawList returns a plain List<WithdrawItem> to its
 * subscribers.
 */
package com.zenroro.movie.android.http

import com.zenroro.movie.android.http.entity.WithdrawItem
import com.zenroro.movie.android.http.entity.WithdrawList
import io.reactivex.functions.Function

object WithdrawItemsMapper : Function<WithdrawList, List<WithdrawItem>> {
    override fun apply(it: WithdrawList): List<WithdrawItem> {
        return it.items
    }
}
