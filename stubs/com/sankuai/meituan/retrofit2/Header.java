// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2;

/** One request or response header. */
public final class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
