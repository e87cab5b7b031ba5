// Stand-in for the mtnetwork request SDK (com.sankuai.meituan.mtnetwork), written from the app's calls.
package com.sankuai.meituan.mtnetwork.request;

/** A built request; enqueue() sends it. */
public interface Request {
    void enqueue();
}
