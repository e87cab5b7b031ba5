/*
 * Models a geofence polygon as an ordered vertex list and decides whether a point lies inside it.
 * Both constructors cap the vertex count and reject lists whose non-adjacent edges cross, using
 * isValid and isLineSegmentCross. isInFence first counts ray crossings to decide strict inclusion.
 * When that fails and the boundary is included, it widens the test by the point's accuracy, capped
 * at ACCURACY_MAX_LIMIT and turned into degrees by getSampleGeoPoint, and compares that against
 * getDistanceFromPoint2Segment for each edge.
 */
package com.meituan.banma.matrix.base.geo;

import java.util.List;
import java.util.Objects;

public class GeoPolygon extends GeoShape {

    /**
     * Holds the caller's list itself, not a copy, so later edits to that list change the vertices,
     * equals and hashCode without revalidation.
     */
    public List<GeoPoint> mPoints;

    /**
     * 构造多边形
     *
     * @param points 多边形顶点
     * @throws IllegalArgumentException 当边自相交或者超过最大顶点数时抛出
     */
    public GeoPolygon(List<GeoPoint> points) throws IllegalArgumentException {
        // A null list fails here with a NullPointerException; this constructor fixes the limit at
        // 80, while the two-argument one takes it as a parameter.
        if (points.size() > 80) {
            throw new IllegalArgumentException("too much vertex");
        } else {
            mPoints = points;
        }

        // The field must be assigned before this call, since the crossing check reads mPoints.
        if (!isValid()) {
            throw new IllegalArgumentException("line segment is cross");
        }
    }

    /**
     * 构造多边形
     *
     * @param points 多边形顶点
     * @param max    限制顶点个数
     * @throws IllegalArgumentException 当边自相交或者超过最大顶点数时抛出
     */
    public GeoPolygon(List<GeoPoint> points, int max) throws IllegalArgumentException {
        if (points.size() > max) {
            throw new IllegalArgumentException("too much vertex");
        } else {
            mPoints = points;
        }

        if (!isValid()) {
            throw new IllegalArgumentException("line segment is cross");
        }
    }

    /**
     * 判断多边形对象是否有效，即判断是否自相交
     *
     * @return true 有效，false无效
     */
    @Override
    public final boolean isValid() {
        return isPolygonLineCross();
    }

    /**
     * Returns true when no crossing is found, which isValid reports as valid.
     */
    private final boolean isPolygonLineCross() {
        int pointLength = mPoints.size();
        for (int i = 0; i < pointLength - 1; i++) {
            GeoPoint A = mPoints.get(i);
            GeoPoint B = mPoints.get(i + 1);
            // Edge i joins vertices i and i+1 and is compared only with edges starting at j from
            // i+2 up to i-2+n and below n, skipping the edges that share a vertex with it; for n=4
            // this checks 0-1 against 2-3 and 1-2 against 3-0.
            int u = i - 2 + pointLength;
            for (int j = i + 2; j <= u && j < pointLength; j++) {
                GeoPoint C = mPoints.get(j % pointLength);
                // The modulo lets the last edge, j=n-1, close the ring back to vertex 0.
                GeoPoint D = mPoints.get((j + 1) % pointLength);
                if (isLineSegmentCross(A, B, C, D)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 多边形的点列表
     *
     * @return 多边形的点列表
     */
    public List<GeoPoint> getRawPointList() {
        return mPoints;
    }

    /**
     * 判定geo点是否在多边形里面
     * <p>
     * 1、利用射线法计算该点是否在多边形中
     * 2、多边形中也分为：点在多边形边上、多边形内、多边形外
     * ①多边形的边则认为是在多边形外(fenceIn=true)或者内(fenceIn=false)
     * ②可以理解为判断的时候包括一层buffer，大小为定位精度，最大为200米
     *
     * @param geoPoint 被判断的点
     * @param fenceIn  true表示不包含围栏边界，false表示包含
     * @return 在多边形内——true，不在多边形内——false
     */
    @Override
    public final boolean isInFence(GeoPoint geoPoint, boolean fenceIn) {
        // An empty vertex list makes mPoints.get(0) throw IndexOutOfBoundsException.
        int nvert = mPoints.size();
        int cnt = 0;

        GeoPoint i = mPoints.get(0);
        // k=nvert wraps to vertex 0, so the closing edge is included; i always trails j by one
        // vertex.
        for (int k = 1; k <= nvert; k++) {
            GeoPoint j = mPoints.get(k % nvert);
            // An edge counts only if the point lies above its lower Y (this first test reads the
            // point's latitude) and at or below its upper Y, is not right of the edge's X range,
            // and the edge is not horizontal, which also keeps the division below from being by
            // zero.
            if (geoPoint.getLatitude() > min(i.getY(), j.getY())
                    && geoPoint.getY() <= max(i.getY(), j.getY())
                    && geoPoint.getX() <= max(i.getX(), j.getX())
                    && i.getY() != j.getY()) {
                // vtx is the X where the edge meets the point's Y line; for an edge from (0,0) to
                // (4,8) and Y=2, vtx = 2*4/8+0 = 1, so a point with X up to 1 counts a crossing.
                double vtx = (geoPoint.getY() - i.getY()) * (j.getX() - i.getX())
                        / (j.getY() - i.getY()) + i.getX();
                if (i.getX() == j.getX() || geoPoint.getX() <= vtx) {
                    cnt++;
                }
            }
            i = j;
        }

        // An odd crossing count means inside, whatever fenceIn is.
        if (cnt % 2 != 0) {
            return true;
        }
        /**
         * 不包含边界时，点不在多边形内部，直接返回
         */
        if (fenceIn) {
            return false;
        }

        /**
         * 点不在多边形内部时，判断点是否在多边形边界的buffer内
         */
        double buffersize = geoPoint.getAccuracy() > ACCURACY_MAX_LIMIT ? ACCURACY_MAX_LIMIT : geoPoint.getAccuracy();
        // The sample moves only in latitude, so distance equals the buffer in degrees: 200 m gives
        // about 0.0018; accuracy 0 gives distance 0, which no edge can be below.
        GeoPoint bug = getSampleGeoPoint(geoPoint, buffersize);
        double distance = Math.sqrt(Math.pow((bug.getLatitude() - geoPoint.getLatitude()), 2)
                + Math.pow((bug.getLongitude() - geoPoint.getLongitude()), 2));
        for (int k = 0; k < nvert; k++) {
            GeoPoint j = mPoints.get(k);
            i = mPoints.get((k + 1) % nvert);
            // Returns true as soon as any edge, including the closing one, is strictly nearer than
            // the buffer.
            if (distance > getDistanceFromPoint2Segment(geoPoint.getX(), geoPoint.getY(), j.getX(), j.getY(), i.getX(),
                    i.getY())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison, so a subclass never equals a GeoPolygon with the same vertices.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GeoPolygon that = (GeoPolygon) o;

        // Vertex order matters, so the same ring started at another vertex is unequal.
        return mPoints.equals(that.mPoints);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mPoints);
    }

    /**
     * 判断点A-B组成的线段是否与点C-D为两点构成的线段相交
     *
     * @param A 点在多边形中的第N个点
     * @param B 点在多边形中的第N+1个点
     * @param C 点在多边形中的第i个点
     * @param D 点在多边形中的第i+1个点
     * @return true相交，false不相交
     */
    private static final boolean isLineSegmentCross(GeoPoint A, GeoPoint B, GeoPoint C, GeoPoint D) {
        // These bounding-box checks reject segments whose X or Y extents do not overlap before any
        // cross products are computed.
        if (max(A.getX(), B.getX()) < min(C.getX(), D.getX())) {
            return false;
        }
        if (max(A.getY(), B.getY()) < min(C.getY(), D.getY())) {
            return false;
        }
        if (max(C.getX(), D.getX()) < min(A.getX(), B.getX())) {
            return false;
        }
        if (max(C.getY(), D.getY()) < min(A.getY(), B.getY())) {
            return false;
        }
        // Each product pairs the cross products of one segment's endpoints against the other's
        // line; both must be negative, so segments that only touch at an endpoint or are collinear
        // count as not crossing.
        return ((C.getX() - A.getX()) * (C.getY() - D.getY()) - (C.getY() - A.getY()) * (C.getX() - D.getX()))
                * ((C.getX() - B.getX()) * (C.getY() - D.getY()) - (C.getY() - B.getY()) * (C.getX() - D.getX())) < 0
                && ((A.getX() - C.getX()) * (A.getY() - B.getY()) - (A.getY() - C.getY()) * (A.getX() - B.getX()))
                * ((A.getX() - D.getX()) * (A.getY() - B.getY()) - (A.getY() - D.getY()) * (A.getX() - B.getX())) < 0;
    }

    /**
     * @param X1 被判断的点
     * @param Y1 被判断的点
     * @param X2 多边形的第n个点
     * @param Y2 多边形的第n个点
     * @param X3 多边形的第n+1个点
     * @param Y3 多边形的第n+1个点
     * @return 点到线段的距离
     */
    private static final double getDistanceFromPoint2Segment(double X1, double Y1, double X2, double Y2, double X3,
            double Y3) {
        /**
         * ux、uy为点X2Y2到点X3Y3所构成的向量，vx、vy为点X2Y2到点X1Y1所构成的向量
         */
        double ux = X3 - X2;
        double uy = Y3 - Y2;
        double vx = X1 - X2;
        double vy = Y1 - Y2;

        /**
         * 投影落在线段起点X2Y2之外时，返回点到X2Y2的距离
         */
        double intersectResult = ux * vx + uy * vy;
        // A zero-length segment gives a dot product of 0 and returns here, so c2 is never zero at
        // the division below.
        if (intersectResult <= 0.0) {
            return Math.sqrt(vx * vx + vy * vy);
        }

        /**
         * 投影落在线段终点X3Y3之外时，返回点到X3Y3的距离
         */
        double c2 = ux * ux + uy * uy;
        if (intersectResult >= c2) {
            double dx = X1 - X3;
            double dy = Y1 - Y3;
            return Math.sqrt(dx * dx + dy * dy);
        }

        /**
         * 投影落在线段内，返回点到投影点的距离
         */
        double division = intersectResult / c2;
        // Example: segment (0,0)-(4,0), point (2,3): dot 8, c2 16, division 0.5, projection (2,0),
        // distance 3.
        double prelatCalX = X2 + ux * division;
        double prelatCalY = Y2 + uy * division;
        double distance = Math.sqrt((prelatCalX - X1) * (prelatCalX - X1) + (prelatCalY - Y1) * (prelatCalY - Y1));
        return distance;
    }

    /**
     * 返回在该点正北方向偏移buffer米的点
     *
     * @param src    被判断的点
     * @param buffer 阈值
     * @return 偏移后的点
     */
    private static final GeoPoint getSampleGeoPoint(GeoPoint src, double buffer) {
        // Metres over the sphere radius 6372814 gives radians, and times 180/π gives degrees of
        // latitude.
        double latDistance = buffer / 6372814.0 * 180.0 / Math.PI;
        double latatitude = src.getLatitude();
        double longitude = src.getLongitude();
        return new GeoPoint(latatitude + latDistance, longitude);
    }

    private static final double max(double a, double b) {
        return a > b ? a : b;
    }

    private static final double min(double a, double b) {
        return a < b ? a : b;
    }
}
