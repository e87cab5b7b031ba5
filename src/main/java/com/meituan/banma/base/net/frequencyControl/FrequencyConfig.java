/*
 * Holds a Gson-parsed throttle config: an end time in seconds, plus per URL path the minimum
 * request interval.
 */
package com.meituan.banma.base.net.frequencyControl;

import com.meituan.banma.base.common.NoProguard;

import java.util.List;

public class FrequencyConfig implements NoProguard {
    public long endTime;
    public List<FreqControlUrl> freqControlUrls;

    public static class FreqControlUrl implements NoProguard {
        public String url;
        public int interval;
    }

}
