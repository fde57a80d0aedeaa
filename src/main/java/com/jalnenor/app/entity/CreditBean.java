/*
 * Groups three card lists: hot uses CreditCardBean, while recommend and theme share ThemeCardBean.
 */
package com.jalnenor.app.entity;

import java.util.List;

public class CreditBean {
    public List<CreditCardBean> hot;
    public List<ThemeCardBean> recommend;
    public List<ThemeCardBean> theme;
}
