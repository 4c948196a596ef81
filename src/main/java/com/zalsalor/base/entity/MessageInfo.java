package com.zalsalor.base.entity;

/**
 * 消息
 */
public class MessageInfo {
}
