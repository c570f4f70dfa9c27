/*
 * Handles a red-packet tap: reports it, stops if the fragment's refreshRedPacketIfEmpty returns
 * true, and otherwise shows a popup below the tapped view and keeps it on the fragment.
 */
package com.zenroro.movie.android.fragment

import android.view.View
import app.tracking.AnalyticsTracker.INSTANCE as AnalyticsTracker
import com.zenroro.movie.android.dialog.OpenRedPacketPopup

class RedPacketClickListener(private val fragment: GuessFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        AnalyticsTracker.reportRedEnvelopeButtonClick()
        if (fragment.refreshRedPacketIfEmpty()) return

        // Both the activity and mRedPacketData must be non-null at this point, or this throws.
        val redPacketPopup = OpenRedPacketPopup(fragment.activity!!, fragment.mRedPacketData!!).also {
            it.popupWindow?.showAsDropDown(view)
        }
        // Opening dismisses the popup before the reward goes to the fragment.
        redPacketPopup.onOpenClick = { reward ->
            redPacketPopup.popupWindow?.dismiss()
            fragment.openRedPacket(reward)
        }
        fragment.redPacketPopup = redPacketPopup
    }
}
