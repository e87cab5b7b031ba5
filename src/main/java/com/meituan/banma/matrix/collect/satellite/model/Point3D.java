/*
 * Mutable triple of doubles; toCsv rounds each value to two decimals, so (1.234, 2, -3.5) becomes
 * "1.23,2.00,-3.50".
 */
package com.meituan.banma.matrix.collect.satellite.model;

public class Point3D {

    public double x;
    public double y;
    public double z;

    public Point3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public String toCsv() {
        return String.format("%.2f,%.2f,%.2f", x, y, z);
    }
}
