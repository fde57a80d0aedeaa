/*
 * Holds one entry of ProductMonitor's String-keyed map: key, url, productName and valueM.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

public class ProductRegisterMonitor implements Serializable {
    public String key;
    public String url;
    public String productName;
    public String valueM;
}
