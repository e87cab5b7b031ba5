/*
 * Implements the script function "equal", which takes exactly two arguments. They are compared as
 * numbers when the first is a Number and the second is a Number or a numeric string; in every
 * other case Objects.equals decides.
 */
package com.meituan.banma.matrix.verify;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;

import java.util.Objects;

/**
 * equal 判断两个值是否相等，数值按 double 比较。语法：equal(value1,value2)  -> Object
 */
public class EqualsOperator extends BaseIotFunction {
    @Override
    public boolean validateArgs(Object[] args) {
        return args != null && args.length == 2;
    }

    @Override
    public Object evaluate(Object[] args) throws Exception {

        // Comparing as double makes Integer 1 equal to Double 1.0, which Objects.equals would
        // reject.
        if (args[0] instanceof Number && args[1] instanceof Number) {
            return ((Number) args[0]).doubleValue() == ((Number) args[1]).doubleValue();
        } else if (args[0] instanceof Number && args[1] instanceof String) {
            // "1.0" equals the number 1. A non-numeric string throws NumberFormatException out of
            // evaluate. A string first and a number second falls through to Objects.equals.
            return ((Number) args[0]).doubleValue() == Double.parseDouble((String) args[1]);
        }
        /**
        * 内置 Object 方法
        */
        return Objects.equals(args[0], args[1]);
    }

    @Override
    public String getName() {
        return "equal";
    }
}
