/*
 * Holds a title, a type string and an int index that starts at 0.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

public class SwitchEntity implements Serializable {
	public String title;
	public String type;
	public int index;
}
