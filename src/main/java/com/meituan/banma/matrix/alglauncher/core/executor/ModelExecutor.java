/*
 * Runs one model through a pluggable converter and computer. Builder collects the converter,
 * computer, name, model path and inputs, and build() calls the private constructor. The
 * constructor has the converter turn the path and inputs into a Model, then wraps that Model and
 * the name in a ModelMeta. predict passes that meta and one input to the computer, and close
 * releases the meta.
 */
package com.meituan.banma.matrix.alglauncher.core.executor;

import com.meituan.banma.matrix.alglauncher.core.computer.ModelComputer;
import com.meituan.banma.matrix.alglauncher.core.converter.ModelConverter;
import com.meituan.banma.matrix.alglauncher.core.entity.MatrixEntity;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelMeta;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelOutput;
import com.meituan.banma.matrix.alglauncher.core.model.Model;
import com.meituan.banma.matrix.alglauncher.util.Logger2;
import com.meituan.banma.matrix.alglauncher.util.LoggerFactory;

import java.util.Map;

public class ModelExecutor {
    public static final Logger2 logger = LoggerFactory.getLogger("ModelExecutor");

    public ModelConverter converter;
    public ModelComputer computer;
    public ModelMeta model;

    /**
     * Leaves converter, computer and model null; callers fill them through the setters or the
     * public fields.
     */
    public ModelExecutor() {
    }

    private ModelExecutor(Builder builder) {
        // The converter field must be set before the try block, because convert is called on the
        // field, not on builder.converter.
        setConverter(builder.converter);
        setComputer(builder.computer);
        Model modelData;
        try {
            modelData = converter.convert(builder.modelPath, builder.inputs);
            model = new ModelMeta(modelData, builder.name);
        } catch (Exception e) {
            // Any failure, including a null converter, is only printed; model stays null and the
            // executor is still returned.
            e.printStackTrace();
        }
    }

    public void setConverter(ModelConverter converter) {
        this.converter = converter;
    }

    public void setComputer(ModelComputer computer) {
        this.computer = computer;
    }

    /**
     * The model is passed as it is, even null after a failed conversion, and exceptions from
     * compute reach the caller.
     */
    public ModelOutput predict(MatrixEntity modelInput) throws Exception {
        return computer.compute(model, modelInput);
    }

    public void close() {
        // Does nothing when conversion failed and model was never set.
        if (model != null) {
            model.release();
        }
    }

    /**
     * No field is checked here; missing values only show up when the constructor uses them.
     */
    public static final class Builder {
        public ModelConverter converter;
        public ModelComputer computer;
        public String name;
        public String modelPath;
        public Map<String, Object> inputs;

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withConverter(ModelConverter converter) {
            this.converter = converter;
            return this;
        }

        public Builder withComputer(ModelComputer computer) {
            this.computer = computer;
            return this;
        }

        public Builder withModelPath(String path) {
            this.modelPath = path;
            return this;
        }

        public Builder withInputs(Map<String, Object> inputs) {
            this.inputs = inputs;
            return this;
        }

        public ModelExecutor build() {
            return new ModelExecutor(this);
        }
    }
}
