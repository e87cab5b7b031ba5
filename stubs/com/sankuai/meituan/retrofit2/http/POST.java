// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** HTTP POST; the value is a path relative to the base url, or empty when a @Url argument gives it. */
@Retention(RetentionPolicy.RUNTIME)
public @interface POST {
    String value() default "";
}
