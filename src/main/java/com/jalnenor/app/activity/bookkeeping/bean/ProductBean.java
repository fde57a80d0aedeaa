/*
 * Declares no members, so an instance carries no data.
 */
package com.jalnenor.app.activity.bookkeeping.bean;

public class ProductBean {

}
