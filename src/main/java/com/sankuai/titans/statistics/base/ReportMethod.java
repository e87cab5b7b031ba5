/*
 * Turns an annotated interface method into a report template and fills that template with call
 * arguments. parse runs MethodBuilder, which requires exactly one method annotation, a @NAME whose
 * value becomes the report name. It then maps each parameter's single annotation (@Detail, @Time
 * or @Body) to an ArgWriter at the same index. buildReport starts an entity builder with that
 * name, checks the argument count against the writer count, and lets writer i write args[i].
 */
package com.sankuai.titans.statistics.base;

import com.sankuai.titans.protocol.bean.report.StatisticsEntity;
import com.sankuai.titans.statistics.annotation.Body;
import com.sankuai.titans.statistics.annotation.Detail;
import com.sankuai.titans.statistics.annotation.NAME;
import com.sankuai.titans.statistics.annotation.Time;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public final class ReportMethod {

    public String name;

    public ArgWriter<?>[] argWriters;

    public static ReportMethod parse(Method method) {
        return new MethodBuilder(method).build();
    }

    public ReportMethod(MethodBuilder methodBuilder) {
        this.name = methodBuilder.name;
        this.argWriters = methodBuilder.argWriters;
    }

    public StatisticsEntity buildReport(Object... args) {
        StatisticsEntity.Builder builder = new StatisticsEntity.Builder().setName(name);
        int argumentCount = args != null ? args.length : 0;
        // a method without parameters has no writers
        int size = argWriters != null ? argWriters.length : 0;
        // For example, a method with two annotated parameters has two writers, so a call with one
        // argument throws here before anything is written.
        if (argumentCount != size) {
            throw new IllegalArgumentException("Argument count (" + argumentCount
                    + ") doesn't match expected count (" + size + ")");
        }
        for (int i = 0; i < argumentCount; i++) {
            // The raw type lets an Object argument reach a typed writer. If the runtime type does
            // not match, such as a non-String passed to a @Detail writer, the cast inside the
            // writer throws ClassCastException.
            ArgWriter argWriter = argWriters[i];
            argWriter.writeTo(builder, args[i]);
        }
        return builder.build();
    }

    static final class MethodBuilder {

        public Method method;

        // 方法注解
        public Annotation[] methodAnnotations;

        // 参数注解
        public Annotation[][] paramAnnotations;

        // 方法名称
        public String name;

        // 方法参数解析方式
        public ArgWriter<?>[] argWriters;

        public MethodBuilder(Method method) {
            this.method = method;
            // Only runtime-retained annotations are returned by reflection, so parseName sees just
            // those.
            this.methodAnnotations = method.getAnnotations();
            this.paramAnnotations = method.getParameterAnnotations();
        }

        public ReportMethod build() {
            parseName();
            parseParams();
            return new ReportMethod(this);
        }

        private void parseName() {
            if (methodAnnotations == null || methodAnnotations.length == 0) {
                throw new RuntimeException("method annotation is empty");
            }
            // Any second annotation on the method is rejected, even if @NAME is present, so a
            // report method carries nothing but @NAME.
            if (methodAnnotations.length > 1) {
                throw new RuntimeException("only one method annotation is allowed");
            }
            Annotation annotation = methodAnnotations[0];
            if (!(annotation instanceof NAME)) {
                throw new RuntimeException("only @NAME annotation is allowed");
            }
            name = ((NAME) annotation).value();
        }

        private void parseParams() {
            // A method with no parameters leaves argWriters null, and buildReport counts that as
            // zero writers.
            if (paramAnnotations == null || paramAnnotations.length == 0) {
                return;
            }
            int length = paramAnnotations.length;
            argWriters = new ArgWriter[length];
            for (int i = 0; i < length; i++) {
                Annotation[] annotations = paramAnnotations[i];
                if (annotations.length > 1) {
                    throw new RuntimeException("only one parameter annotation is allowed");
                }
                Annotation annotation = annotations[0];
                argWriters[i] = argWriterFor(annotation);
            }
        }

        private ArgWriter<?> argWriterFor(Annotation annotation) {
            if (annotation instanceof Detail) {
                return new ArgWriter.StringArgWriter();
            } else if (annotation instanceof Time) {
                return new ArgWriter.LongArgWriter();
            } else if (annotation instanceof Body) {
                return new ArgWriter.MapArgWriter<>();
            } else {
                throw new RuntimeException("unknown annotation");
            }
        }

    }

}
