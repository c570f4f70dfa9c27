package com.loveguessmovie.android.wxapi;

import com.zalnezo.auth.ArrowWXEntryActivity;

/**
 * The activity WeChat opens with its answers (<package>.wxapi.WXEntryActivity); AuthControllerImp
 * checks for it by name before a WeChat login.
 */
public class WXEntryActivity extends ArrowWXEntryActivity {
}
