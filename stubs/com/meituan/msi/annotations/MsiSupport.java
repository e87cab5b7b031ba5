// Stand-in for the MSI (unified container API) SDK: marks a bean that MSI serialises.
package com.meituan.msi.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MsiSupport {
}
