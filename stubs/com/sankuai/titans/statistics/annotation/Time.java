// Stand-in for the Titans statistics (com.sankuai.titans.statistics.annotation.Time): marks a report method's argument.
package com.sankuai.titans.statistics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Time {
}
