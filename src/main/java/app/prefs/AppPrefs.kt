package app.prefs

import com.zenroro.movie.android.prefs.PrefsDelegate

/**
 * The game's saved flags, in the preferences of PreferenceManager.
 */
object AppPrefs {

    /** Set once the splash ad has been seen, so the next start can skip it. */
    var isAdSplashDone by PrefsDelegate("is_ad_splash_done", false)

    /** The user has accepted the user agreement and the privacy policy. */
    var isAgreed by PrefsDelegate("is_agreed", false)

    /** What the quiz screen remembers between starts. */
    object Preferences {
        private var floatRedPacket by PrefsDelegate("float_red_packet_visible", false)
        private var firstGuide by PrefsDelegate("first_guide_needed", true)
        private var withdrawGuide by PrefsDelegate("withdraw_guide_shown", false)
        private var maxQuiz by PrefsDelegate("max_quiz_count", 0)

        fun isFloatRedPacketVisible() = floatRedPacket

        fun setFloatRedPacketVisible(visible: Boolean) {
            floatRedPacket = visible
        }

        fun isFirstGuideNeeded() = firstGuide

        fun setFirstGuideNeeded(needed: Boolean) {
            firstGuide = needed
        }

        fun isWithdrawGuideShown() = withdrawGuide

        fun setWithdrawGuideShown(shown: Boolean) {
            withdrawGuide = shown
        }

        fun getMaxQuizCount() = maxQuiz

        fun setMaxQuizCount(count: Int) {
            maxQuiz = count
        }
    }
}
