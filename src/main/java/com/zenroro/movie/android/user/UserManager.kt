/*
 * Holds one shared copy of the user's profile, quiz data, token and nickname, and mirrors the coin
 * and cash balances into two observable values that screens can watch. The balance setters write
 * the observable first and then the saved UserInfo. saveUser only stores the profile, so
 * syncBalance (or refreshUser) must follow it before observers see that profile's balances.
 */
package com.zenroro.movie.android.user

import app.util2.ObservableValue
import com.zenroro.movie.android.http.entity.QuizInfo
import com.zenroro.movie.android.http.entity.UserInfo

class UserManager {

    companion object {
        val instance by lazy { UserManager() }

        fun getInstanceLazy() = instance
    }

    var userInfo: UserInfo? = null
    var quizInfo: QuizInfo? = null
    var token :String = ""
    var nickname :String = ""
    val coinSubject by lazy { ObservableValue<Long>() }
    val cashSubject by lazy { ObservableValue<Long>() }

    /** Bound to WeChat (account type 2), which withdrawing needs. */
    val isLoggedIn: Boolean
        get() = userInfo?.account_type == 2

    /**
     * With no profile saved, only observers get the new value.
     */
    fun setCash(value: Long) {
        cashSubject.setValue(value)
        userInfo?.cash = value
    }

    fun setCoin(value: Long) {
        coinSubject.setValue(value)
        userInfo?.coin = value;
    }

    /** The id the game server knows this device by: the Android ID SplashActivity keeps in nickname. */
    fun getUserIdString() = nickname

    fun saveUser(user: UserInfo) {
        userInfo = user
    }

    fun refreshUser() = syncBalance()

    /**
     * coinValue and coinData both return coinSubject itself, and cashValue and cashData both
     * return cashSubject.
     */
    fun coinValue() = coinSubject

    fun cashValue() = cashSubject

    fun coinData() = coinSubject

    fun cashData() = cashSubject

    fun saveQuizInfo(info: QuizInfo?) {
        quizInfo = info
    }

    fun updateQuizInfo(info: QuizInfo) {
        quizInfo = info
    }

    fun currentQuizInfo() = quizInfo

    fun quizInfo() = quizInfo

    fun updateCash(value: Long) = setCash(value)

    fun updateAssets(coin: Long, cash: Long) = updateBalance(coin, cash)

    fun updateBalance(coin: Long, cash: Long) {
        setCoin(coin)
        setCash(cash)
    }

    /**
     * Does nothing until a profile is saved, then publishes coin before cash.
     */
    fun syncBalance() {
        userInfo?.let { setCoin(it.coin); setCash(it.cash) }
    }
}
