// Stand-in for the bravonor ad SDK's NativeModelListener (partner code not in the tree): the host's native
// template ad listener.
package com.bravonor.game.adsdk.Interface;

import com.bravonor.game.adsdk.bean.ModelAdResponse;

import java.util.List;

public interface NativeModelListener {
    void reqError(String message);

    void reqSuccess(List<ModelAdResponse> ads);
}
