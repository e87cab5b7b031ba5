/*
 * Bean reporting one record task's status for a rider: ids, a result code and a message. Its field
 * names are snake_case.
 */
package com.meituan.banma.matrix.feature.config;

import com.meituan.banma.base.common.model.BaseBean;

public class RecordResult extends BaseBean {
    public String rider_id;
    public String task_id;
    public int code;
    public String msg;
    public RecordResult(String riderId,String taskId,int code,String msg){
        this.rider_id = riderId;
        this.task_id = taskId;
        this.code = code;
        this.msg = msg;
    }
}
