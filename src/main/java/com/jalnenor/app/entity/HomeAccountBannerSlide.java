/*
 * Pairs two ThemeCardBean items as the left and right halves of one slide.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;

public class HomeAccountBannerSlide implements Serializable {

    public ThemeCardBean themeCardBean_left;
    public ThemeCardBean themeCardBean_right;
}
