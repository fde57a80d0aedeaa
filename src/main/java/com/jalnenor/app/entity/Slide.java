/*
 * Holds one slide's banner id, image, link, title and sort value.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

public class Slide implements Serializable {
	public String bannerId;
	public String image;
	public String url;
	public String title;
	public String sort;
}
