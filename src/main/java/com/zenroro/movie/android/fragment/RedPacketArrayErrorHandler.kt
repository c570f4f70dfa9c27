/*
 * Passes a red-packet failure's message to Logger.a with a fixed prefix, and nothing else happens.
 */
package com.zenroro.movie.android.fragment

import com.zenroro.movie.android.utils.Logger

object RedPacketArrayErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.a("redpacket error ${throwable.message}")
    }
}
