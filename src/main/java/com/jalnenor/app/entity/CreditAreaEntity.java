/*
 * Serializable display record for one credit card entry. It has three numbered subtitle slots and
 * three numbered tag slots instead of lists, so a fourth of either would need new fields.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

public class CreditAreaEntity implements Serializable {
    public String creditCardImg;
    public String creditCardName;
    public String creditCardApplyNum;
    public String creditCardSubtitle1;
    public String creditCardSubtitle2;
    public String creditCardSubtitle3;
    public String creditCardTag1;
    public String creditCardTag2;
    public String creditCardTag3;
}
