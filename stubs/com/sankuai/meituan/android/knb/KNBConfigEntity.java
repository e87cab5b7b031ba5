// Stand-in for the KNB web container SDK (KNBConfigEntity): TiledConfig names the flat config key a field
// of a config section is also read under.
package com.sankuai.meituan.android.knb;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class KNBConfigEntity {
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface TiledConfig {
        String name();
    }
}
