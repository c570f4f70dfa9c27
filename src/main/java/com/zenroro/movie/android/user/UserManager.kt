package com.zenroro.movie.android.user

import app.util2.ObservableValue
import com.zenroro.movie.android.http.entity.QuizInfo
import com.zenroro.movie.android.http.entity.UserInfo

class UserManager {

    companion object {
        val instance by lazy { UserManager() }
    }

    var userInfo: UserInfo? = null
    var quizInfo: QuizInfo? = null
    var token :String = ""
    var nickname :String = ""
    val coinSubject by lazy { ObservableValue<Long>() }
    val cashSubject by lazy { ObservableValue<Long>() }

    val isVip: Boolean
        get() = userInfo?.account_type == 2

    /**
     * Observers are notified even when userInfo is null; the cached userInfo is updated only if
     * present.
     */
    fun setCash(value: Long) {
        cashSubject.value = value
        userInfo?.cash = value
    }

    fun setCoin(value: Long) {
        coinSubject.value = value
        userInfo?.coin = value;
    }

    fun updateBalance(coin: Long, cash: Long) {
        setCoin(coin)
        setCash(cash)
    }

    fun syncBalance() {
        // Republishes the balances stored in userInfo to observers; does nothing when userInfo is
        // null.
        userInfo?.let { setCoin(it.coin); setCash(it.cash) }
    }
}
