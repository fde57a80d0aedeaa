/*
 * Holds a single label name String.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

public class LableEntity implements Serializable {
    public String labelName;//【名称】
}
