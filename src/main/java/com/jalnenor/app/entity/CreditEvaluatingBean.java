/*
 * Name, int image reference and state text for one evaluation item.
 */
package com.jalnenor.app.entity;

public class CreditEvaluatingBean {

    public String evaluatingName;
    public int img;
    public String state;


}
