// Stand-in for the Titans/KNB web container: the answer channel of one JS API call.
package com.dianping.titans.js;

public interface c<T> {
    void successCallback(T result);
}
