/*
 * Groups permission-name strings; the nested class holds the push-message permission.
 */
package com.selnovia.common;

/**
 * 权限名称常量。
 */
public final class PermissionConfig {

    public static final class PushPermission {
        public static final String JPUSH_MESSAGE_PERMISSION = "com.selnovia.jwsc.shop.permission.JPUSH_MESSAGE";
    }
}
