/*
 * Wraps a list of UserCenterTool entries; the list is null until set.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;
import java.util.List;

public class ToolsOuterBean implements Serializable {

	public List<UserCenterTool> tools;
}
