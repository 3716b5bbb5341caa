// Small replacement for the JS bridge library's BridgeHandler (the library is served by no
// registry): a native handler the page calls by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
