package com.welderia.coin360.entity;

/**
 * 转发内容, the same fields as NormalEntity: content and images.
 */
public class RetweetEntity extends NormalEntity {
}
