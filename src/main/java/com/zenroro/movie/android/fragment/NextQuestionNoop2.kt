/*
 * A second singleton () -> Unit whose invoke has an empty body, so calling it has no effect.
 */
package com.zenroro.movie.android.fragment

object NextQuestionNoop2 : () -> Unit {

    override fun invoke() {
    }
}
