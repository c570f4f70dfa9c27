/*
 * Shows a WeChat login dialog that cannot be cancelled, with a terms line linking to the privacy
 * policy and the user agreement. The action button starts an asynchronous chain. signWeChat2
 * returns a code that is passed to AuthHelper. An openCode from the auth callback is bound with
 * bindWeChat2. When that returns code 0, the user info is fetched, saved and refreshed, and then
 * listener runs. A failure at any stage is only logged, and listener runs only on full success.
 * The dialog dismisses as soon as the chain starts, so the later steps run after it is gone.
 */
package com.zenroro.movie.android.dialog

import ad.auth.AuthListener
import ad.auth.AuthResult
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.user.UserUtils
import app.util2.applySpan
import app.util2.openBrowser

import com.zalnezo.helper.auth.AuthHelper
import com.zenroro.movie.android.base.BaseDialog
import com.zenroro.movie.android.http.bindWeChat2
import com.zenroro.movie.android.http.signWeChat2
import com.zenroro.movie.android.http.subscribeApi
import com.zenroro.movie.android.http.userInfo
import com.zenroro.movie.android.utils.Logger
import com.zenroro.movie.android.widget.MagicClickButton
import com.loveguessmovie.android.R

import com.zenroro.movie.android.http.ApiService
import com.zenroro.movie.android.http.HttpExtensionsKt

@SuppressLint("CheckResult")
class WeChatLoginDialog(
    val activity: Activity,
    val apiService: ApiService,
    val listener: () -> Unit,
) :
    BaseDialog(activity) {

    /**
     * Only forwards to the constructor; it adds no setup of its own.
     */
    companion object Factory {
        fun create(activity: Activity, apiService: ApiService, listener: () -> Unit): WeChatLoginDialog {
            return WeChatLoginDialog(activity, apiService, listener)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_wechat_login
    }

    override fun initViews() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Closing here dismisses the dialog without running listener.
        findViewById<ImageView>(com.zenroro.movie.android.R.id.iv_close).setOnClickListener {
            dismiss()
        }

        findViewById<MagicClickButton>(com.zenroro.movie.android.R.id.btn_action).setOnClickListener {
            signWeChat2(apiService)
                .subscribeApi({ code ->
                    val authHelper = AuthHelper(activity)

                    // The listener is registered before auth is called below, so a result has
                    // somewhere to go once auth starts.
                    authHelper.registerAuthCallback(object : AuthListener {

                        override fun authWeChatResult(
                            authStr: String?,
                            openCode: String?,
                            error: String?,
                            tag: String?,
                        ) {
                            // A null or empty openCode stops the chain. In that case the error is
                            // logged if there is one, and nothing else happens.
                            if (!openCode.isNullOrEmpty()) {
                                bindWeChat2(apiService, openCode).subscribeApi({
                                    // Only code 0 goes on to fetch the user. Code 20101 only logs
                                    // that the WeChat account is bound to another device. Any
                                    // other code is silently ignored.
                                    if (it.code == 0) {
                                        userInfo(apiService)
                                            .subscribeApi({
                                                // The user is saved before refreshUser is called,
                                                // and listener runs only after both.
                                                UserUtils.getUserManager().saveUser(it)

                                                Logger.info("user info : $it")

                                                UserUtils.getUserManager().refreshUser()

                                                listener.invoke()
                                            }, {
                                                Logger.error("更新用户信息出错 -> ${it.message}")
                                            })
                                    } else if (it.code == 20101) {
                                        Logger.info("该微信已经绑定其他设备")
                                    }
                                }, {
                                    Logger.info("绑定微信失败")
                                })
                            } else {
                                error?.also {
                                    Logger.info("authWeChatResult:$it")
                                }
                            }
                        }

                        // These two callbacks are empty, so only authWeChatResult moves the login
                        // forward.
                        override fun authError(errorCode: Int, errorMsg: String?, authTag: String?) {
                        }

                        override fun authResult(result: AuthResult?, msg: String?) {
                        }
                    })

                    // Starts WeChat auth with the sign code from signWeChat2 and an empty final
                    // argument.
                    authHelper.auth(1, code, "")
                }, {
                    Logger.info("微信代签失败")
                })

            // This runs right after the request is subscribed, before any result arrives, so the
            // dialog closes while the login is still in progress.
            dismiss()
        }

        // The character offsets are fixed. Characters 6 to 12 of the string link to the privacy
        // policy, and characters 13 to 19 link to the user agreement. Editing the string resource
        // means these ranges must be updated too. Each URL is the POLICY_BASE_URL setting followed
        // by a path taken from string resources.
        val span = context.resources.getString(R.string.login_with_agree_privacy_and_term)
            .applySpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openBrowser(
                        context,
                        HttpExtensionsKt.setting("POLICY_BASE_URL") + context.resources.getString(R.string.privacy_policy_url)
                    )
                }
            }, 6, 12, 18)

        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openBrowser(
                    context,
                    HttpExtensionsKt.setting("POLICY_BASE_URL") + context.resources.getString(R.string.user_agreement_url)
                )
            }
        }, 13, 19, 18)

        val tvAgree = findViewById<TextView>(com.zenroro.movie.android.R.id.tv_agree)

        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        tvAgree.movementMethod = LinkMovementMethod.getInstance()

        // These are the same two ranges as the links, coloured so they stand out from the rest of
        // the text.
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFAE1A")),
            6,
            12,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFAE1A")),
            13,
            19,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        // A transparent highlight hides the coloured box that would otherwise flash over a link
        // when it is tapped.
        tvAgree.highlightColor = Color.TRANSPARENT
        tvAgree.text = span
    }
}
