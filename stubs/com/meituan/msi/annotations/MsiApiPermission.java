// Stand-in for the MSI (unified container API) SDK: the API permissions ("Camera", ...) an API method needs.
package com.meituan.msi.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MsiApiPermission {
    String[] apiPermissions();
}
