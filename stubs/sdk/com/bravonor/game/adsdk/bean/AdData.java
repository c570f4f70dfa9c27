// Stand-in for the bravonor ad SDK's AdData (partner code not in the tree): the server's answer to an ad
// request ("200" = ads follow).
package com.bravonor.game.adsdk.bean;

import java.util.List;

public class AdData {
    private String code;
    private String msg;
    private List<AdResponse> beanList;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<AdResponse> getBeanList() {
        return beanList;
    }
}
