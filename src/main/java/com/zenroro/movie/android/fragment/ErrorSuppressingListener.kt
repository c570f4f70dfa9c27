/*
 * Reports every MediaPlayer error as handled, so no completion callback follows it.
 */
package com.zenroro.movie.android.fragment

import android.media.MediaPlayer

object ErrorSuppressingListener : MediaPlayer.OnErrorListener {
    override fun onError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        return true
    }
}
