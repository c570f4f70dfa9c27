// Stand-in for the bravonor ad SDK's ReqCallBack (partner code not in the tree): the answer to a request
// to the bravonor server, by type (AdRequester.TYPE_*); data is the encrypted body.
package com.bravonor.game.adsdk.api.Interface;

public interface ReqCallBack {
    void onReqFailed(int type, String message);

    void onReqSuccess(int type, Object data);
}
