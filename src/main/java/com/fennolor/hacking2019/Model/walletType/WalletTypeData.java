/*
 * Gson maps eight keys of one withdrawal type onto typed fields: id and the three point values are
 * Integers, and the rest are Strings. For example, with point 10, a total of 500 points converts
 * to 500 / 10 = 50 rupees.
 */
package com.fennolor.hacking2019.Model.walletType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One withdrawal type. Callers pass every value on as "" + value; the withdrawal screen
 * parses the points with Integer.parseInt and the charge with Float.parseFloat, so the points
 * are whole numbers and the charge a string that may hold a fraction. point is points per
 * rupee; charge_type is "percentage" or a fixed charge.
 */
public class WalletTypeData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("app_icon")
    @Expose
    private String appIcon;
    /**
     * These are Integers, so a missing key leaves null. Then "" + value gives the text "null",
     * which Integer.parseInt rejects with a NumberFormatException; the same holds for point.
     */
    @SerializedName("min_point")
    @Expose
    private Integer minPoint;
    @SerializedName("max_point")
    @Expose
    private Integer maxPoint;
    @SerializedName("point")
    @Expose
    private Integer point;
    /**
     * A String keeps a fraction such as 2.5 exactly as sent. A null here becomes "null", which
     * Float.parseFloat rejects.
     */
    @SerializedName("charge")
    @Expose
    private String charge;
    @SerializedName("charge_type")
    @Expose
    private String chargeType;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public Integer getMinPoint() {
        return minPoint;
    }

    public Integer getMaxPoint() {
        return maxPoint;
    }

    public Integer getPoint() {
        return point;
    }

    public String getCharge() {
        return charge;
    }

    public String getChargeType() {
        return chargeType;
    }

}
