/*
 * Passes the launching intent to the WeChatManager singleton, with this activity as handler for
 * onReq and onResp, and finishes the activity on every path: after a request, after a response, or
 * when handleIntent throws.
 */
package com.zalnezo.auth;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import wechat.WeChatManager;

public class ArrowWXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            WeChatManager.getInstance().handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }


    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        try {
            WeChatManager.getInstance().handleAuthResponse(baseResp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the activity closes even when handleAuthResponse throws.
        finish();
    }
}
