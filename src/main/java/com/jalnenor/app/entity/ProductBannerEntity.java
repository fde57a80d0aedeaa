/*
 * Holds a banner's image, link, type, numeric state, title and id.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

public class ProductBannerEntity implements Serializable {
	public String image       ;
	public String url         ;
	public String bannerType       ;
	public int state          ;
	public String title       ;
	public String bannerId ;


	/**
	 * Prints every field except bannerId; state is an int, so it prints without quotes, for
	 * example state=0 when unset.
	 */
	@Override
	public String toString() {
		return "ProductBannerEntity{" +
				"image='" + image + '\'' +
				", url='" + url + '\'' +
				", bannerType='" + bannerType + '\'' +
				", state=" + state +
				", title='" + title + '\'' +
				'}';
	}
}
