package cn.uc.gamesdk.exception;

/**
 * Stand-in for the UC game SDK (not served by any registry): thrown when a call has no activity.
 */
public class AliLackActivityException extends Exception {
    public AliLackActivityException() {
        super("activity is null");
    }
}
