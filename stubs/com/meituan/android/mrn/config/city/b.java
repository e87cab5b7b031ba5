// Stand-in for the MRN SDK (com.meituan.android.mrn.config.city.b): the host app's city lookup.
package com.meituan.android.mrn.config.city;

public interface b {
    a a(long cityId);
}
