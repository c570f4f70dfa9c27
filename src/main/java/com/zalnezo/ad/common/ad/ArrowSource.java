/*
 * Lists the ad sources the SDK knows, each with a lowercase string key, a display description and
 * a numeric type code from 1 to 12. from maps a key back to its constant and fromType maps a code
 * back to its constant. Any value either one does not recognise maps to UNKNOWN, whose type is -1.
 */
package com.zalnezo.ad.common.ad;

import androidx.annotation.Keep;

@Keep
public enum ArrowSource {

    PANGOLIN("pangolin", "穿山甲", 1),
    GDT("gdt", "优量汇", 2),
    KS("ks", "快手", 3),
    BC("bc", "百川", 4),
    TUIA("tuia", "推啊", 5),
    YIMA("yima", "亿码互动", 6),
    XIGUANG("xiguang", "犀光", 7),
    MANGO("mango", "芒果", 8),
    BAIDU("baidu", "百度", 9),
    BRAVONOR("bravonor", "铠甲", 10),
    BIANXIANMAO("bianxianmao", "变现猫", 11),
    WUTONG("wutong", "梧桐互动", 12),
    UNKNOWN("unknown", "unknown", -1);

    /**
     * Separate from Enum.name(): that method still returns the constant name such as "PANGOLIN",
     * while this field and getName give the lowercase key "pangolin".
     */
    public String name;
    public String desc;
    public int type;

    ArrowSource(String name, String desc, int type) {
        this.name = name;
        this.desc = desc;
        this.type = type;
    }

    public static ArrowSource from(String source) {
        // Matching is exact and case-sensitive, so "GDT" falls through to UNKNOWN; a null source
        // makes the string switch throw NullPointerException.
        switch (source) {
            case "pangolin":
                return PANGOLIN;
            case "gdt":
                return GDT;
            case "ks":
                return KS;
            case "bc":
                return BC;
            case "tuia":
                return TUIA;
            case "yima":
                return YIMA;
            case "xiguang":
                return XIGUANG;
            case "mango":
                return MANGO;
            case "baidu":
                return BAIDU;
            case "bravonor":
                return BRAVONOR;
            case "bianxianmao":
                return BIANXIANMAO;
            case "wutong":
                return WUTONG;
            default:
                return UNKNOWN;
        }
    }

    /**
     * For example, fromType(3) returns KS, while 0 or -1 returns UNKNOWN.
     */
    public static ArrowSource fromType(int type) {
        switch (type) {
            case 1:
                return PANGOLIN;
            case 2:
                return GDT;
            case 3:
                return KS;
            case 4:
                return BC;
            case 5:
                return TUIA;
            case 6:
                return YIMA;
            case 7:
                return XIGUANG;
            case 8:
                return MANGO;
            case 9:
                return BAIDU;
            case 10:
                return BRAVONOR;
            case 11:
                return BIANXIANMAO;
            case 12:
                return WUTONG;
            default:
                return UNKNOWN;
        }
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // Joins the key and description with an arrow, so KS prints as "ks -> " followed by its
        // description.
        return name + " -> " + desc;
    }
}
