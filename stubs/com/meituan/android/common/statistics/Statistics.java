// Stand-in for the Lx statistics SDK: channels that record page and model events in memory.
package com.meituan.android.common.statistics;

import android.content.Context;

import com.meituan.android.common.statistics.Interface.IEnvironment;
import com.meituan.android.common.statistics.channel.Channel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Statistics {
    private static final Map<String, Channel> channels = new HashMap<>();
    public static final Set<String> autoPvDisabled = new HashSet<>();
    public static final Set<String> autoPdDisabled = new HashSet<>();
    public static String defaultChannelName;
    public static IEnvironment environment;

    public static synchronized void setDefaultChannelName(String name) {
        defaultChannelName = name;
    }

    /** Starts the SDK: events are recorded with the values of this environment. */
    public static synchronized void initStatistics(Context context, IEnvironment env) {
        environment = env;
    }

    public static synchronized Channel getChannel(String name) {
        Channel channel = channels.get(name);
        if (channel == null) {
            channel = new Channel(name);
            channels.put(name, channel);
        }
        return channel;
    }

    /** The default channel. */
    public static Channel getChannel() {
        return getChannel(defaultChannelName);
    }

    public static synchronized void disableAutoPV(String pageInfoKey) {
        autoPvDisabled.add(pageInfoKey);
    }

    public static synchronized void disableAutoPD(String pageInfoKey) {
        autoPdDisabled.add(pageInfoKey);
    }
}
