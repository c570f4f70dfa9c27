/*
 * Unwraps the items of a RedPacketList so redPacketList returns a plain List<RedPacketItem> to its
 * subscribers.
 */
package com.zenroro.movie.android.http

import com.zenroro.movie.android.http.entity.RedPacketItem
import com.zenroro.movie.android.http.entity.RedPacketList
import io.reactivex.functions.Function

object RedPacketItemsMapper : Function<RedPacketList, List<RedPacketItem>> {
    override fun apply(it: RedPacketList): List<RedPacketItem> {
        return it.items
    }
}
