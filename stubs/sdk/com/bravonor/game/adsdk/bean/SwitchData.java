// Stand-in for the bravonor ad SDK's SwitchData (partner code not in the tree): the switch server's answer,
// naming the network that serves a position and its spare.
package com.bravonor.game.adsdk.bean;

public class SwitchData {
    private String uuid;
    private String code;
    private String msg;
    private String source;
    private String appID;
    private String codeZoneId;
    private String spareType;
    private String spareAppID;
    private String spareCodeZoneId;

    public String getUuid() {
        return uuid;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getSource() {
        return source;
    }

    public String getAppID() {
        return appID;
    }

    public String getCodeZoneId() {
        return codeZoneId;
    }

    public String getSpareType() {
        return spareType;
    }

    public String getSpareAppID() {
        return spareAppID;
    }

    public String getSpareCodeZoneId() {
        return spareCodeZoneId;
    }
}
