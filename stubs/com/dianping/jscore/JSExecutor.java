/*
 * Stand-in for the JSCore engine SDK (com.dianping.jscore), a native JavaScript engine that no
 * registry serves. Scripts run on Mozilla Rhino (interpreted, as Rhino runs on Android): each
 * executor has its own global scope; a Java interface added by name is a global JS function that
 * calls it with the arguments as Values; results come back archived in the form Value(byte[])
 * reads (see Value). Script errors (syntax, a thrown error, a missing function) throw Rhino's
 * exception to the caller.
 */
package com.dianping.jscore;

import com.dianping.jscore.model.Unarchived;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.json.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;

public class JSExecutor {
    private ScriptableObject scope;

    public static JSExecutor create() {
        return new JSExecutor();
    }

    private JSExecutor() {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    private static Context enter() {
        Context cx = ContextFactory.getGlobal().enterContext();
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    public void addJavaScriptInterface(String name, final JavaScriptInterface javaScriptInterface) {
        Context cx = enter();
        try {
            BaseFunction function = new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    Value[] values = new Value[args.length];
                    for (int i = 0; i < args.length; i++) {
                        values[i] = new Value(archive(cx, args[i]));
                    }
                    return toJs(cx, javaScriptInterface.exec(values));
                }
            };
            ScriptRuntime.setFunctionProtoAndParent(function, cx, scope);
            ScriptableObject.putProperty(scope, name, function);
        } finally {
            Context.exit();
        }
    }

    /** Runs a script in this executor's scope; the archived result is its completion value. */
    public byte[] executeJSForBinary(String script, String name) {
        Context cx = enter();
        try {
            return archive(cx, cx.evaluateString(scope, script, name, 1, null));
        } finally {
            Context.exit();
        }
    }

    /** Calls a script function, global when module is null, else a member of the global module. */
    public byte[] invokeMethod(String module, String method, Value[] args) {
        Context cx = enter();
        try {
            Scriptable owner = module == null ? scope : ScriptRuntime.toObject(cx, scope, ScriptableObject.getProperty(scope, module));
            Object function = ScriptableObject.getProperty(owner, method);
            if (!(function instanceof Function)) {
                throw ScriptRuntime.notFunctionError(function, method);
            }
            Object[] jsArgs = new Object[args == null ? 0 : args.length];
            for (int i = 0; i < jsArgs.length; i++) {
                jsArgs[i] = toJs(cx, args[i]);
            }
            return archive(cx, ((Function) function).call(cx, scope, owner, jsArgs));
        } finally {
            Context.exit();
        }
    }

    public void destroy() {
        scope = null;
    }

    private Object toJs(Context cx, Value value) {
        if (value == null || value.isNULL()) {
            return null;
        }
        if (value.isBool()) {
            return value.bool();
        }
        if (value.isNumber()) {
            return value.number();
        }
        if (value.isString()) {
            return value.string();
        }
        try {
            Unarchived archived = value.getUnarchived();
            byte tag = archived == null ? 0 : archived.rawData()[5];
            if (tag == 'B' || tag == 'D' || tag == 'S') {
                archived.rewind();
                Object array = tag == 'B' ? archived.readBoolArray()
                        : tag == 'D' ? archived.readDoubleArray() : archived.readStringArray();
                Object[] items = new Object[Array.getLength(array)];
                for (int i = 0; i < items.length; i++) {
                    items[i] = Array.get(array, i);
                }
                return cx.newArray(scope, items);
            }
            return new JsonParser(cx, scope).parseValue(value.string());
        } catch (IOException | JsonParser.ParseException e) {
            throw Context.reportRuntimeError("unreadable value: " + e.getMessage());
        }
    }

    /**
     * The archive: "JSCV", then 'V' (one value) or 'A' (an array), then the tag: 'B' bool,
     * 'D' number, 'S' string, 'O' object (JSON text), 'J' array of other elements (JSON text).
     * Strings are an int byte count and UTF-8; typed arrays are an int count and the elements.
     * null and undefined archive as nothing.
     */
    private byte[] archive(Context cx, Object js) {
        if (js == null || js instanceof Undefined || js == Scriptable.NOT_FOUND) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBytes("JSCV");
            byte tag = tagOf(js);
            if (tag != 'O') {
                out.writeByte('V');
                out.writeByte(tag);
                write(out, tag, js);
            } else if (js instanceof NativeArray) {
                NativeArray array = (NativeArray) js;
                Object[] items = new Object[(int) array.getLength()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = ScriptableObject.getProperty(array, i);
                    tag = i == 0 || tagOf(items[i]) == tag ? tagOf(items[i]) : (byte) 'O';
                }
                out.writeByte('A');
                if (items.length == 0 || tag == 'O') {
                    out.writeByte('J');
                    write(out, (byte) 'S', NativeJSON.stringify(cx, scope, js, null, null));
                } else {
                    out.writeByte(tag);
                    out.writeInt(items.length);
                    for (Object item : items) {
                        write(out, tag, item);
                    }
                }
            } else {
                Object json = NativeJSON.stringify(cx, scope, js, null, null);
                if (!(json instanceof CharSequence)) {
                    return new byte[0];
                }
                out.writeByte('V');
                out.writeByte('O');
                write(out, (byte) 'S', json);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte tagOf(Object js) {
        return (byte) (js instanceof Boolean ? 'B' : js instanceof Number ? 'D' : js instanceof CharSequence ? 'S' : 'O');
    }

    private static void write(DataOutputStream out, byte tag, Object js) throws IOException {
        if (tag == 'B') {
            out.writeBoolean((Boolean) js);
        } else if (tag == 'D') {
            out.writeDouble(((Number) js).doubleValue());
        } else {
            byte[] text = js.toString().getBytes(StandardCharsets.UTF_8);
            out.writeInt(text.length);
            out.write(text);
        }
    }
}
