package com.meituan.banma.matrix.base.link.request;

import java.util.List;

/**
 * The upload server's answer: the upload ids it did not take, and the scene config version it
 * holds (a newer one makes the client reload its scene configs).
 */
public class ReportResult {
    public List<Long> failList;
    public long sceneVersion;

    public List<Long> getFailList() {
        return failList;
    }

    public long getSceneVersion() {
        return sceneVersion;
    }
}
