/*
 * Groups a list of ArticleEntity items and a list of CommiunicationEntity items; either can be
 * null.
 */
package com.jalnenor.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @description 贷款攻略和沟通
 */
public class LoanStrategyEntity implements Serializable{
    public List<ArticleEntity> article ;
    public List<CommiunicationEntity> commiunication;
}
