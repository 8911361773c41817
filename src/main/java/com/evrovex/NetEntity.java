package com.evrovex;

/**
 * 在线广告配置，NetworkUtil.getConfig 用 Gson 解析
 */
public class NetEntity {
}
