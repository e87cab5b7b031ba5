// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2;

import java.io.IOException;

/** One service-method invocation; runs once, by execute() or enqueue(). */
public interface Call<T> {
    Response<T> execute() throws IOException;

    /** Runs the call on a background thread and reports to the callback there. */
    void enqueue(Callback<T> callback);

    void cancel();

    boolean isCanceled();

    boolean isExecuted();

    /** A new, not yet run call for the same request. */
    Call<T> clone();
}
