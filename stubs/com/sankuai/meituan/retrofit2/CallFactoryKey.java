// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a String that names a call factory (see Retrofit.Builder.callFactory(String)). */
@Retention(RetentionPolicy.SOURCE)
public @interface CallFactoryKey {
}
