package com.jalnenor.app.entity;

import java.io.Serializable;

/**
 * 主页信息流精华那条是否刷新数据，精华的首次刷新以及更多刷新时发出去，表示主页信息流的刷新数据也改变了，需要刷新
 * 由于没有传输数据，所以用 Serializable
 */

public class HomeLoanUpDataEventBus implements Serializable {
}
