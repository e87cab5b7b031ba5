/*
 * Strategies that copy one reported method argument into a StatisticsEntity builder. Strings
 * become the detail, longs become the time, and any other object is turned into a string-keyed map
 * that is set as the value map. ReportMethod chooses one writer per parameter from that
 * parameter's annotation.
 */
package com.sankuai.titans.statistics.base;

import com.google.gson.reflect.TypeToken;
import com.sankuai.titans.protocol.bean.report.StatisticsEntity;
import com.sankuai.titans.protocol.utils.GsonProvider;

import java.lang.reflect.Type;
import java.util.Map;

public abstract class ArgWriter<T> {

    public abstract void writeTo(StatisticsEntity.Builder builder, T value);

    static final class StringArgWriter extends ArgWriter<String> {

        @Override
        public void writeTo(StatisticsEntity.Builder builder, String value) {
            builder.setDetail(value);
        }
    }

    static final class LongArgWriter extends ArgWriter<Long> {

        @Override
        public void writeTo(StatisticsEntity.Builder builder, Long value) {
            builder.setTime(value);
        }
    }

    static final class MapArgWriter<T> extends ArgWriter<T> {

        @Override
        public void writeTo(StatisticsEntity.Builder builder, T value) {
            Map<String, Object> valueMap = null;
            try {
                // Serializing to JSON and parsing it back as Map<String, Object> turns any bean
                // into a map keyed by its JSON field names. Any failure in either step is rethrown
                // unchecked, with the value in the message.
                String json = GsonProvider.getGson().toJson(value);
                Type type = new TypeToken<Map<String, Object>>() {
                }.getType();
                valueMap = GsonProvider.getGson().fromJson(json, type);
            } catch (Exception e) {
                throw new RuntimeException("Unable to convert" + value + "to valueMap", e);
            }
            builder.setValueMap(valueMap);
        }
    }

}
