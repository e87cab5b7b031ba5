// Stand-in for the JS core SDK (com.dianping.jscore.model.DecodingFactory): makes the objects and arrays a
// value decoded from JS fills.
package com.dianping.jscore.model;

public interface DecodingFactory<T> {
    T[] createArray(int size);

    T createInstance();
}
