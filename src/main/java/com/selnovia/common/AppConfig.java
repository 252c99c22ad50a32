/*
 * Holds the app's build settings as static final constants: package name, build type, channel,
 * version, API base addresses, app name and identifier, and the debug and logging switches.
 */
package com.selnovia.common;

/**
 * 应用打包配置。
 */
public final class AppConfig {

    /** 包名 */
    public static final String PACKAGE_NAME = "com.selnovia.jwsc.shop";
    /** 构建类型：release=发布包 */
    public static final String BUILD_TYPE = "release";
    /** 应用渠道 */
    public static final String FLAVOR = "shop_release";

    /** 版本号 */
    public static final int VERSION_CODE = 8;
    /** 版本名称 */
    public static final String VERSION_NAME = "1.0.7";

    /** 接口基础地址 */
    public static final String BASE_URL = "http://api.example/";
    /** 备用接口基础地址 */
    public static final String BACKUP_BASE_URL = "http://api.example/";

    /** 是否 Debug 构建 */
    public static final boolean DEBUG = false;
    /** 应用显示名称 */
    public static final String APP_NAME = "示例店铺端";
    public static final String APP_ID = "jwshop";

    /**
     * Parsing the string "true" makes this true, but because it is a method call it is not a
     * compile-time constant, so other classes read it at run time instead of inlining it.
     */
    public static final boolean LOG_ENABLED = Boolean.parseBoolean("true");
}
