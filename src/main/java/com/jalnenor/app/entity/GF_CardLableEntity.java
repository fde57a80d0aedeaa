/*
 * Serializable card label record that joins product fields, zone fields and label style fields
 * such as font size and color, all held as Strings.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

public class GF_CardLableEntity implements Serializable {

    public String productId;
    public String productImg;
    public String productLable;
    public String labelFontSize;
    public String recommendReason;
    public String productName;
    public String zoneImg;
    public String zoneName;
    public String zoneId;
    public String labelLcolor;
    public String lableCode;
    public String lableName;

}
