/*
 * Report record created through its nested Builder, whose build rejects a null name. toBuilder
 * copies every field into a new builder so that a record can be cloned and adjusted. Fields are
 * public and are assigned by reference, so an entity and any builder made from it share the same
 * valueMap.
 */
package com.sankuai.titans.protocol.bean.report;

import java.util.Map;

public class StatisticsEntity {
    public String name;
    public Map<String,Object> valueMap;
    public Long time;
    public String detail;

    public StatisticsEntity(Builder builder) {
        name = builder.name;
        valueMap = builder.valueMap;
        time = builder.time;
        detail = builder.detail;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getValueMap() {
        return valueMap;
    }

    public Long getTime() {
        return time;
    }

    public String getDetail() {
        return detail;
    }

    public Builder toBuilder(){
        return new Builder(this);
    }

    public static final  class Builder {
        public  String name;
        public  Map<String,Object> valueMap;
        /**
         * Defaults to 1 rather than null, so an entity built without setTime carries time 1.
         */
        public Long time = 1L;
        public String detail;

        public Builder() {
        }

        public Builder(StatisticsEntity statisticsEntity) {
            this.name = statisticsEntity.name;
            this.valueMap = statisticsEntity.valueMap;
            this.time = statisticsEntity.time;
            this.detail = statisticsEntity.detail;
        }


        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setValueMap(Map<String, Object> valueMap) {
            this.valueMap = valueMap;
            return this;
        }

        public Builder setTime(Long time) {
            this.time = time;
            return this;
        }

        public Builder setDetail(String detail) {
            this.detail = detail;
            return this;
        }

        public StatisticsEntity build() {
            // Only null is rejected; an empty string passes this check.
            if (name == null) {
                throw new IllegalStateException("name is empty");
            }
            return new StatisticsEntity(this);
        }
    }

    @Override
    public String toString() {
        return "StatisticsEntity{" +
                "name='" + name + '\'' +
                ", valueMap=" + valueMap +
                ", time=" + time +
                ", detail='" + detail + '\'' +
                '}';
    }
}
