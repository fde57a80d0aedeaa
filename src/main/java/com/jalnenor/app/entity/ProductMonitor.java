package com.jalnenor.app.entity;

import java.io.Serializable;
import java.util.Map;

public class ProductMonitor implements Serializable {
   /**
    * The field is package-private, so code outside com.jalnenor.app.entity cannot read it
    * directly. The map is null until assigned.
    */
   Map<String,ProductRegisterMonitor> sProductRegisterMonitorConfig;
}
