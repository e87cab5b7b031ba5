// Stand-in for the MMP mini-program engine SDK (com.meituan.mmp.main.annotation.NeedDependency): names the
// classes an engine plug-in needs at run time.
package com.meituan.mmp.main.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NeedDependency {
    Class<?>[] value();
}
