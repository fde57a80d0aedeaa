package com.jalnenor.app.entity;

/**
 * The int fields default to 0, which is neither 1 (closed) nor 2 (open), so treat 0 as unset.
 */
public class MsgFlag{
	public   int flag;//账单全平   1:已关  2:开启
	public   int fedFlag;//好信度    1:已关  2:开启
	public   int debitFlag;//有借必到    1:已关  2:开启

}
