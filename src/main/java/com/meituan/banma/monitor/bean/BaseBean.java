/*
 * Base for monitor beans: toString() returns the Gson JSON of the object's fields, or Object's
 * default text if Gson throws.
 */
package com.meituan.banma.monitor.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseBean implements Serializable {

    @Override
    public String toString() {
        return buildString();
    }

    private String buildString() {
        try {
            return new Gson().toJson(this);
        } catch (Exception e) {
            return super.toString();
        }
    }
}
