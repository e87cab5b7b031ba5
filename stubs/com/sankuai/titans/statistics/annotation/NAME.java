// Stand-in for the Titans statistics (com.sankuai.titans.statistics.annotation.NAME): names the event of a report method.
package com.sankuai.titans.statistics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NAME {
    String value();
}
