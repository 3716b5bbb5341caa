package cn.uc.gamesdk.exception;

/**
 * Stand-in for the UC game SDK (not served by any registry): thrown when the SDK is used before initSdk.
 */
public class AliNotInitException extends Exception {
    public AliNotInitException() {
        super("sdk not initialized");
    }
}
