// Stand-in for the mtnetwork request SDK (com.sankuai.meituan.mtnetwork), written from the app's calls.
package com.sankuai.meituan.mtnetwork.request;

/** A request that sends itself with execute(); enqueue() hands on to it. */
public interface NetRequest extends Request {
    void execute();

    @Override
    default void enqueue() {
        execute();
    }
}
