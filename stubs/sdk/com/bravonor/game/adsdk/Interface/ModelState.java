// Stand-in for the bravonor ad SDK's ModelState (partner code not in the tree): a template ad page's load
// result.
package com.bravonor.game.adsdk.Interface;

public interface ModelState {
    void pageError(String description, String statusCode);

    void pageFinished();
}
