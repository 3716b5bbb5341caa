package cn.uc.gamesdk.param;

import java.util.HashMap;

/**
 * Stand-in for the UC game SDK (not served by any registry): named call parameters.
 */
public class SDKParams extends HashMap<String, Object> {
}
