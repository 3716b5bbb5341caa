// Small replacement for the JS bridge library's CallBackFunction (the library is served by no
// registry): takes the answer of a bridge call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
