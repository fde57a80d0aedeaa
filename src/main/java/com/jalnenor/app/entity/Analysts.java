/*
 * Plain serializable holder for one analyst entry; callers fill and read the public fields
 * directly, with no methods or checks.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

public class Analysts implements Serializable {
    public String id;
    public String stateType ; // 是否老用户（1、是 2、否）
    public String name;
    public String headIcon;
    public String intro;
    public String status;


}
