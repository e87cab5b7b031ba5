package com.meituan.banma.monitor.bean;

/**
 * One cached row of the monitor table: the row id, its type/code/time columns and the stored ES data.
 */
public class ESBean extends BaseBean {
    public long id;
    public int type;
    public int code;
    public int time;
    public ESData esData;
}
