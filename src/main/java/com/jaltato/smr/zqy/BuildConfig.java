package com.jaltato.smr.zqy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.tencent.tmgp.smr.zqy";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "jaltato";
    public static final String DESCRIPTION = "DEBUG包";
    public static final int VERSION_CODE = 2018022800;
    public static final String VERSION_NAME = "1.1.0";
}
