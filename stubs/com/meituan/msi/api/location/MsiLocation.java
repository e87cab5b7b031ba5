// Stand-in for the MSI (unified container API) SDK: a location fix handed to mini-programs
// (a provider, d altitude, e accuracy, f speed, g longitude, h latitude).
package com.meituan.msi.api.location;

public class MsiLocation {
    public String a;
    public double d;
    public float e;
    public float f;
    public double g;
    public double h;
}
