/*
 * Stand-in for the MTNN on-device inference SDK (com.meituan.itc.android.mtnn), a native engine no
 * registry serves. A session is opened on a model file and keeps its tensors by name; run() does
 * no inference here, so output tensors keep what they hold (empty unless set). The model loader
 * calls the session's setup members by the SDK's shrunk names: a(path, a) opens, a() releases,
 * d() gives the memory used, and the options are a.a (forward type), a.b (threads), a.c_3 (extra
 * output tensors) and a.d (precision).
 */
package com.meituan.itc.android.mtnn;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class Session {

    public static class a {
        public int a;
        public int b;
        public String[] c_3;
        public int d;
    }

    private final File modelFile;
    private final a config;
    private final Map<String, Tensor> inputs = new HashMap<>();
    private final Map<String, Tensor> outputs = new HashMap<>();
    private boolean released;

    private Session(File modelFile, a config) {
        this.modelFile = modelFile;
        this.config = config;
    }

    public static Session a(String modelPath, a config) throws FileNotFoundException {
        File file = new File(modelPath);
        if (!file.isFile()) {
            throw new FileNotFoundException(modelPath);
        }
        return new Session(file, config);
    }

    public Tensor getInput(String name) {
        return tensor(inputs, name);
    }

    public Tensor getOutput(String name) {
        return tensor(outputs, name);
    }

    private Tensor tensor(Map<String, Tensor> tensors, String name) {
        if (released || name == null) {
            return null;
        }
        Tensor tensor = tensors.get(name);
        if (tensor == null) {
            tensor = new Tensor(new int[0]);
            tensors.put(name, tensor);
        }
        return tensor;
    }

    public void reshape() {
    }

    public void run() {
        if (released) {
            throw new IllegalStateException("session released");
        }
    }

    public long d() {
        return modelFile.length();
    }

    public void a() {
        released = true;
        inputs.clear();
        outputs.clear();
    }
}
