/*
 * Data holder for one recording: scene, session and token strings, begin and end times with extra
 * payloads, a file path, a list of timestamps and integer settings.
 */
package com.meituan.banma.matrix.record.bean;

import com.meituan.banma.base.common.model.BaseBean;

import java.util.List;

public class RecordBean extends BaseBean {
    public String scene;
    public String sessionId;
    public String sceneToken;
    public long beginTime;
    public long endTime;
    public Object beginExt;
    public Object endExt;
    public String path;
    public List<Long> timeList;
    public int position;
    public int maxDuration;
    public int recordSample;
}
