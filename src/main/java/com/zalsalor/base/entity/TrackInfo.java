package com.zalsalor.base.entity;

/**
 * 物流跟踪信息
 */
public class TrackInfo {
}
