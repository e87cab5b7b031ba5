// Stand-in for the vendor edge-calculation SDK: the outcome of one similarity judgement.
package com.sankuai.meituan.banma.edgecalculation.entity;

public class LocationSnapshot {
    /** 1: WiFi similarity snapshot; 0: model (vector) snapshot. */
    public int type;
    /** 1: inside, 0: outside. */
    public int state;
    public double score;
    public double ratio;
    public double latitude;
    public double longitude;

    public int getType() { return type; }
    public int getState() { return state; }
    public int getJudgeState() { return state; }
    public double getScore() { return score; }
    public double getSimilarity() { return score; }
    public double getRatio() { return ratio; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
