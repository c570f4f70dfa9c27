/*
 * Once a MediaPlayer is prepared, turns on looping and then starts it, so playback repeats.
 */
package com.zenroro.movie.android.fragment

import android.media.MediaPlayer

object LoopingPreparedListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        player.isLooping = true
        player.start()
    }
}
