/*
 * Opens a MissionRewardDialog for the given float red packet info, using the fragment's activity
 * and apiService. It wires the dialog's callback to the fragment's onFloatRedPacketReward, then
 * shows the dialog.
 */
package com.zenroro.movie.android.fragment

import com.zenroro.movie.android.dialog.MissionRewardDialog
import com.zenroro.movie.android.http.entity.FloatRedPacketInfo

class OpenFloatRedPacketAction(private val fragment: GuessFragment) : (FloatRedPacketInfo) -> Unit {

    override fun invoke(it: FloatRedPacketInfo) {
        val dialog = MissionRewardDialog(fragment.activity!!, fragment.apiService, it)
        // The callback is assigned before show(), so the dialog already holds it when it appears.
        dialog.callback = {
            fragment.onFloatRedPacketReward()
        }
        dialog.show()
    }
}
