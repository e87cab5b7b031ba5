/*
 * Keeps verification messages in the order they were added, stamping each with TimeSync's
 * corrected time at the moment it is added.
 */
package com.meituan.banma.matrix.verify;

import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.verify.bean.TimedMessage;

import java.util.ArrayList;

public class VerifyRecordList {
    public ArrayList<TimedMessage> records;

    public VerifyRecordList() {
        records = new ArrayList<>();
    }

    public void addRecord(String record) {
        // records is public and can be set to null from outside; additions are then dropped
        // without notice.
        if (records == null){
            return;
        }
        TimedMessage message = new TimedMessage();
        message.message = record;
        message.timestamp = TimeSync.getCorrectedTime();
        records.add(message);
    }
}
