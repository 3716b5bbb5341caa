package cn.uc.gamesdk.open;

/**
 * Stand-in for the UC game SDK (not served by any registry): the game's screen orientation.
 */
public enum UCOrientation {
    LANDSCAPE, PORTRAIT
}
