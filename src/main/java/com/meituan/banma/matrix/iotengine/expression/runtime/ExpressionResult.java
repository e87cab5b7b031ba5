/*
 * Wraps one evaluated value. Equality and hash code follow that value, so two null results are
 * equal.
 */
package com.meituan.banma.matrix.iotengine.expression.runtime;

import java.util.Objects;

/**
 * Represents the result of evaluating an <code>Expression</code>.
 */
public class ExpressionResult {

    public Object value;

    public ExpressionResult(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        // The exact class check makes a subclass instance never equal to this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ExpressionResult that = (ExpressionResult) o;
        return Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {

        return Objects.hash(value);
    }
}
