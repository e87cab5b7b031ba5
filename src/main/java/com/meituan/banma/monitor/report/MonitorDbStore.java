package com.meituan.banma.monitor.report;

import com.meituan.banma.monitor.MonitorInfoHolder;
import com.meituan.banma.monitor.bean.DaBaiBean;
import com.meituan.banma.monitor.bean.ESData;
import com.meituan.banma.monitor.report.channel.dao.DaBaiDao;
import com.meituan.banma.monitor.report.channel.dao.MonitorDao;

import java.util.Map;

/**
 * MonitorReporter's store: ES data into the monitor table, DaBai metrics (with the common tags) into
 * da_bai_data. A time of 0 is taken as now.
 */
public class MonitorDbStore implements MonitorReporter.Store {

    @Override
    public void saveEs(ESData esData) {
        if (esData.time == 0) {
            esData.time = MonitorInfoHolder.getInstance().getTimeSeconds();
        }
        MonitorDao.getInstance().insert(esData);
    }

    @Override
    public void saveDaBai(String key, int time, int counter, Map<String, Object> tags) {
        DaBaiBean bean = new DaBaiBean();
        bean.key = key;
        bean.time = time == 0 ? MonitorInfoHolder.getInstance().getTimeSeconds() : time;
        bean.counter = counter;
        bean.expireTime = DaBaiBean.DABAI_DATA_EXPIRE_TIME;
        bean.tags.putAll(tags);
        bean.addCommonTags();
        DaBaiDao.getInstance().insert(bean);
    }
}
