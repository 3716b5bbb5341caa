package com.tencent.ysdk.framework.common;

/**
 * Stand-in for Tencent YSDK (not served by any registry): the platforms a user signs in with.
 */
public enum ePlatform {
    None, WX, QQ
}
