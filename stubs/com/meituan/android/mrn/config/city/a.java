// Stand-in for the MRN SDK (com.meituan.android.mrn.config.city.a): a city.
package com.meituan.android.mrn.config.city;

public class a {
}
