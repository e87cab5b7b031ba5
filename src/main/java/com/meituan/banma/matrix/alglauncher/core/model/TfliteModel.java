/*
 * Holds a TensorFlow Lite Interpreter. close closes it and clears the field, so repeated close
 * calls do nothing and getInterpreter then returns null.
 */
package com.meituan.banma.matrix.alglauncher.core.model;

public class TfliteModel implements Model {

    public org.tensorflow.lite.Interpreter interpreter;

    public TfliteModel(org.tensorflow.lite.Interpreter interpreter) {
        this.interpreter = interpreter;
    }

    public org.tensorflow.lite.Interpreter getInterpreter() {
        return interpreter;
    }

    @Override
    public void close() {
        if (interpreter != null) {
            interpreter.close();
            interpreter = null;
        }
    }
}
