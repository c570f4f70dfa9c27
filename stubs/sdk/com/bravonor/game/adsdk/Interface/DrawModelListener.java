// Stand-in for the bravonor ad SDK's DrawModelListener (partner code not in the tree): the host's draw ad
// listener.
package com.bravonor.game.adsdk.Interface;

import com.bravonor.game.adsdk.bean.ModelAdResponse;

import java.util.List;

public interface DrawModelListener {
    void reqSuccess(List<ModelAdResponse> ads);

    void onError(String message);
}
