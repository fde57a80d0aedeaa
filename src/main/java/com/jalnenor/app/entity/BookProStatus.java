package com.jalnenor.app.entity;

/**
 * 账本更新状态
 */
public class BookProStatus {

    /**
     * 0  无需更新账单 1  需要更新账单 默认是1
     */
    public int updateFlag = 1;

}
