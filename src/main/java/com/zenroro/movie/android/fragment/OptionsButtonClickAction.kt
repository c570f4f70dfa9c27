/*
 * On invoke, passes resumeOptions to the fragment's doPendingIfAllow along with the argument
 * 1_000L.
 */
package com.zenroro.movie.android.fragment

class OptionsButtonClickAction(private val fragment: GuessFragment) : () -> Unit {

    override fun invoke() {
        fragment.doPendingIfAllow(1_000L) {
            fragment.resumeOptions()
        }
    }
}
