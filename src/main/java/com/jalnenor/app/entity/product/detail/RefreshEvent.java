/*
 * Event carrying one int status fixed at construction and readable only through getStatus; REFRESH
 * names the value 0.
 */
package com.jalnenor.app.entity.product.detail;

public class RefreshEvent {

    public static final int REFRESH=0;

    public RefreshEvent(int status){
        this.status = status;
    }

    private int status;

    public int getStatus(){
        return status;
    }

}
