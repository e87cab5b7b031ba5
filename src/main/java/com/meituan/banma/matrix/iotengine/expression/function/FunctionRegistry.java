/*
 * Maps the function names an expression can call to BaseIotFunction objects, and defines the
 * general-purpose built-ins: arithmetic, comparison, logic, string, collection and JSON lookup.
 * The static builtinFunctions table is filled once by the static block with bridge objects and the
 * anonymous functions declared here. Each FunctionRegistry instance layers its own functions map
 * on top, and getFunction checks that map before the static table. Every function pairs a
 * checkArgs type test with an invoke body and a name, and many also give a getDefault value. The
 * find and map functions evaluate a string expression against each element through a
 * DefaultExpressionRuntime; brackets reuses parsed JSON objects through the shared jsonCache.
 */
package com.meituan.banma.matrix.iotengine.expression.function;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.imagetdetect.op.BuildImageFeature;
import com.meituan.banma.matrix.imagetdetect.op.CommonNmsPostProcess;
import com.meituan.banma.matrix.imagetdetect.op.LaneSegPostProcessOp;
import com.meituan.banma.matrix.helmet.NativeHelmetIotDataReport;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.bridge.AoiDistBridge;
import com.meituan.banma.matrix.iotengine.bridge.AoiMatchBridge;
import com.meituan.banma.matrix.iotengine.bridge.AppConfigBridge;
import com.meituan.banma.matrix.iotengine.bridge.CacheFeatureBridge;
import com.meituan.banma.matrix.iotengine.bridge.CacheReadBridge;
import com.meituan.banma.matrix.iotengine.bridge.CacheRemoveBridge;
import com.meituan.banma.matrix.iotengine.bridge.CacheWriteBridge;
import com.meituan.banma.matrix.iotengine.bridge.ClearFeatureBridge;
import com.meituan.banma.matrix.iotengine.bridge.DataReportBridge;
import com.meituan.banma.matrix.iotengine.bridge.FeatureIntervalBridge;
import com.meituan.banma.matrix.iotengine.bridge.GetNativeConfigBridge;
import com.meituan.banma.matrix.iotengine.bridge.KeyEventBridge;
import com.meituan.banma.matrix.iotengine.bridge.Md5Bridge;
import com.meituan.banma.matrix.iotengine.bridge.NativeLogBridge;
import com.meituan.banma.matrix.iotengine.bridge.PredictorBridge;
import com.meituan.banma.matrix.iotengine.bridge.ReportRaptorBridge;
import com.meituan.banma.matrix.iotengine.bridge.StrMd5Bridge;
import com.meituan.banma.matrix.iotengine.bridge.TfliteBridge;
import com.meituan.banma.matrix.iotengine.bridge.TimeBridge;
import com.meituan.banma.matrix.iotengine.bridge.WaybillFeatureBridge;
import com.meituan.banma.matrix.iotengine.bridge.XgbBridge;
import com.meituan.banma.matrix.iotengine.bridge.NativeBase64File;
import com.meituan.banma.matrix.iotengine.bridge.image.ColorConvertOp;
import com.meituan.banma.matrix.iotengine.bridge.image.CopyMakeBorderBridge;
import com.meituan.banma.matrix.iotengine.bridge.image.ResizeAreaBridge;
import com.meituan.banma.matrix.iotengine.bridge.image.ResizeBridge;
import com.meituan.banma.matrix.iotengine.bridge.image.ResizeFormatBridge;
import com.meituan.banma.matrix.iotengine.bridge.image.RotateBridge;
import com.meituan.banma.matrix.iotengine.bridge.image.RotateFormatBridge;
import com.meituan.banma.matrix.iotengine.bridge.image.SubMeanMulScaleOp;
import com.meituan.banma.matrix.iotengine.bridge.image.WrapAffineOp;
import com.meituan.banma.matrix.iotengine.expression.exception.ParserException;
import com.meituan.banma.matrix.iotengine.expression.runtime.DefaultExpressionRuntime;
import com.meituan.banma.matrix.iotengine.expression.runtime.ExpressionResult;
import com.meituan.banma.matrix.iotengine.utils.LruCacheMap;
import com.meituan.banma.matrix.trafficsafety.SafetyDataReportAction;
import com.meituan.banma.matrix.trafficsafety.SafetyDataReportSyncAction;
import com.meituan.banma.matrix.utils.GeoUtils;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class FunctionRegistry {
    /**
     * Static hook read by PatchProxy.isSupport in the constructor, getFunction and register; when
     * it routes a call elsewhere, the body written here does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every registry instance and filled only by the static block below. Keys come from
     * each function's getName(), so two functions reporting the same name keep only the one put
     * last.
     */
    public static final Map<String, BaseIotFunction> builtinFunctions = new HashMap<>();
    /**
     * Per-instance business functions added through register; getFunction consults it before
     * builtinFunctions, so an entry here hides a built-in of the same name.
     */
    public Map<String, BaseIotFunction> functions;
    /**
     * Static, so parsed objects are shared by every registry instance and every brackets call. It
     * is keyed by the raw JSON text and holds JsonObject values only; it is created with 50 as its
     * size argument.
     */
    public static final LruCacheMap<String, JsonObject> jsonCache = new LruCacheMap<>(50);

    public FunctionRegistry() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FunctionRegistry.changeQuickRedirect;
        // If PatchProxy takes over the constructor, accessDispatch runs in its place and the
        // functions map below is never assigned by this code.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3521792)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3521792);
            return;
        }
        functions = new HashMap<>();
    }

    //region 业务函数(需要结合具体的业务应用来注册)
    public BaseIotFunction getFunction(String functionName) {
        Object[] objArr = {functionName};
        ChangeQuickRedirect changeQuickRedirect = FunctionRegistry.changeQuickRedirect;
        // Unless PatchProxy takes over, the lookup order is the instance map first, then the
        // static built-ins, then null. For example, if a business function named "add" was
        // registered, it is returned instead of the built-in addFunction.
        return !PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11795876) ? functions.containsKey(functionName) ? functions.get(functionName) : builtinFunctions.containsKey(functionName) ? builtinFunctions.get(functionName) : null : (BaseIotFunction) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11795876);
    }

    public void register(BaseIotFunction iotFunction) {
        Object[] objArr = {iotFunction};
        ChangeQuickRedirect changeQuickRedirect = FunctionRegistry.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13075158)) {
            // Only this instance's map is checked for an existing name. A name that matches a
            // built-in is accepted and from then on hides it in getFunction. A second register
            // with a name already in functions throws ParserException and leaves the first entry
            // in place. A null argument fails at getName().
            if (!functions.containsKey(iotFunction.getName())) {
                functions.put(iotFunction.getName(), iotFunction);
            } else {
                throw new ParserException("unsupported function reload : " + iotFunction.getName());
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13075158);
        }
    }
    //endregion

    //region 元数据函数(自有基本数据函数)
    /**
     * 特征函数。<br/>
     * 作用：从缓存中取出指定版本的特征key的值。
     * 输入：3个参数：第一个参数是特征的key，第二个参数是特征类型（1走本地特征，其他走线上特征），第三个参数是版本
     * 输出：特征值
     */
    public static BaseIotFunction featureFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // The second argument picks the feature source and the third the version; both may be
            // any Number subclass, because they are narrowed with intValue() below.
            return args != null && args.length == 3 && args[0] instanceof String && args[1] instanceof Number && args[2] instanceof Number;
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            String key = (String) args[0];
            // intValue() truncates, so a type of 1.9 becomes 1 and a version of 2.7 becomes 2.
            int featureType = ((Number) args[1]).intValue();
            int version = ((Number) args[2]).intValue();
            // Only the exact value 1 goes to getCurrentFeature. Every other value, including 0, 2
            // and negative numbers, reads from getHistoricalFeature.
            if (featureType == 1) {
                return FeatureManager.getInstance().getCurrentFeature(key, version);
            } else {
                return FeatureManager.getInstance().getHistoricalFeature(key, version);
            }
        }

        @Override
        public String getName() {
            return "feature";
        }
    };
    /**
     * 减法函数。<br/>
     * 作用：取两个输入的差。
     * 输入：对于a-b，输入参数为a, b两个数字，输出为a-b的值
     * 输出：相减值
     */
    public static BaseIotFunction subFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            return args != null && args.length == 2 && args[0] instanceof Number && args[1] instanceof Number;
        }

        @Override
        public Object invoke(Object[] args) throws Exception {
            // Both operands are widened to double, so the result is always a Double, even for
            // integer inputs: sub(5, 3) returns 2.0, not 2.
            return ((Number) args[0]).doubleValue() - ((Number) args[1]).doubleValue();
        }

        @Override
        public String getName() {
            return "sub";
        }
    };

    /**
     * 加法函数。<br/>
     * 作用：取两个输入的和。
     * 输入：对于a+b，输入参数为a, b两个数字，输出为a+b的值
     * 输出：相加值
     */
    public static BaseIotFunction addFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            return args != null && args.length == 2 && args[0] instanceof Number && args[1] instanceof Number;
        }

        @Override
        public Object invoke(Object[] args) throws Exception {
            // Widening to double makes add(1, 2) return the Double 3.0. Long operands above 2^53
            // may lose precision in the conversion.
            return ((Number) args[0]).doubleValue() + ((Number) args[1]).doubleValue();
        }

        @Override
        public String getName() {
            return "add";
        }
    };
    /**
     * 乘法函数。<br/>
     * 作用：取两个输入的乘积。
     * 输入：对于a*b，输入参数为a, b两个数字，输出为a*b的值
     * 输出：乘积
     */
    public static BaseIotFunction multiFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            return args != null && args.length == 2 && args[0] instanceof Number && args[1] instanceof Number;
        }

        @Override
        public Object invoke(Object[] args) throws Exception {
            // The result is a Double for any Number inputs; for example, multi(3, 4) yields 12.0.
            return ((Number) args[0]).doubleValue() * ((Number) args[1]).doubleValue();
        }

        @Override
        public String getName() {
            return "multi";
        }
    };
    /**
     * 除法函数。<br/>
     * 作用：取两个输入的商。
     * 输入：对于a/b，输入参数为a, b两个数字，输出为a/b的值
     * 输出：商
     */
    public static BaseIotFunction divFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // A divisor whose double value compares equal to 0 fails the check, including -0.0, so
            // invoke never divides by zero. A NaN divisor passes, because NaN != 0 is true.
            return args != null && args.length == 2 && args[0] instanceof Number && args[1] instanceof Number && ((Number) args[1]).doubleValue() != 0;
        }

        @Override
        public Object invoke(Object[] args) throws Exception {
            // Floating-point division: div(7, 2) returns 3.5, not the integer 3.
            return ((Number) args[0]).doubleValue() / ((Number) args[1]).doubleValue();
        }

        @Override
        public String getName() {
            return "div";
        }
    };
    /**
     * 取模函数。<br/>
     * 作用：取两个整数输入的模数。
     * 输入：对于a%b，输入参数为a, b两个整数，输出为a%b的值
     * 输出：模数
     */
    public static BaseIotFunction modFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Only boxed Integer operands are accepted. A Long, or a Double such as 4.0, fails the
            // check even when it holds a whole number.
            return args != null && args.length == 2 && args[0] instanceof Integer && args[1] instanceof Integer;
        }

        @Override
        public Object invoke(Object[] args) throws Exception {
            // Java's remainder takes the sign of the dividend: mod(-7, 3) returns -1 and mod(7,
            // -3) returns 1. Integer.MIN_VALUE % -1 returns 0. A zero divisor passes checkArgs and
            // throws ArithmeticException here.
            return ((Integer) args[0]).intValue() % ((Integer) args[1]).intValue();
        }

        @Override
        public String getName() {
            return "mod";
        }
    };
    /**
     * 求交函数。<br/>
     * 作用：取两个boolean的与。
     * 输入：对于a&&b，输入参数为a, b两个逻辑值，输出为a&&b的值
     * 输出：与逻辑值
     */
    public static BaseIotFunction andFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Both operands must already be Boolean values. Any other type, including null or the
            // strings "true" and "false", fails the check.
            return args != null && args.length == 2 && args[0] instanceof Boolean && args[1] instanceof Boolean;
        }

        @Override
        public Object invoke(Object[] args) throws Exception {
            // Both operands arrive already computed in args, so and does not skip work on the
            // second operand when the first is false.
            return ((Boolean) args[0]) && ((Boolean) args[1]);
        }

        @Override
        public String getName() {
            return "and";
        }
    };
    /**
     * 求并函数。<br/>
     * 作用：取两个boolean的并。
     * 输入：对于a||b，输入参数为a, b两个逻辑值，输出为a||b的值
     * 输出：或逻辑值
     */
    public static BaseIotFunction orFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            return args != null && args.length == 2 && args[0] instanceof Boolean && args[1] instanceof Boolean;
        }

        @Override
        public Object invoke(Object[] args) throws Exception {
            // Like and, or receives both values already computed; no evaluation is skipped when
            // the first is true.
            return ((Boolean) args[0]) || ((Boolean) args[1]);
        }

        @Override
        public String getName() {
            return "or";
        }
    };
    /**
     * 相等函数。<br/>
     * 作用：两个输入是否相等。
     * 输入：任意类型的两个输入a,b，输出a==b的值
     * 输出：相等值
     */
    public static BaseIotFunction equalFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Any two values pass, including nulls; invoke decides the comparison mode.
            return args != null && args.length == 2;
        }

        @Override
        public Object invoke(Object[] args) throws Exception {
            // Numbers are compared by their double value, so equal(1, 1.0) is true even though
            // Integer.equals(Double) would be false. Two NaN values compare unequal on this path.
            if (args[0] instanceof Number && args[1] instanceof Number) {
                return ((Number) args[0]).doubleValue() == ((Number) args[1]).doubleValue();
            } else {
                // Non-numeric or mixed values use Objects.equals. Two nulls are equal, a null and
                // a non-null are not, and a Number against its String form, such as 1 and "1", is
                // unequal.
                return Objects.equals(args[0], args[1]);
            }
        }

        @Override
        public String getName() {
            return "equal";
        }
    };

    /**
     * 相等函数。<br/>
     * 作用：两个输入是否相等，相较于equal函数，增加了数组判等。
     * 输入：任意类型的两个输入a,b，输出a==b的值
     * 输出：相等值
     */
    public static BaseIotFunction commonEqualFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            return args != null && args.length == 2;
        }

        @Override
        public Object invoke(Object[] args) throws Exception {
            if (args[0] instanceof Number && args[1] instanceof Number) {
                return ((Number) args[0]).doubleValue() == ((Number) args[1]).doubleValue();
            } else if (args[0] != null && args[0].getClass().isArray() && args[1] != null && args[1].getClass().isArray()) {
                // Wrapping each array in a one-element Object[] lets deepEquals compare primitive
                // arrays element by element. int[]{1,2} against int[]{1,2} is true, but int[]{1}
                // against long[]{1} is false, because the element types differ.
                return Arrays.deepEquals(new Object[]{args[0]}, new Object[]{args[1]});
            } else {
                return Objects.equals(args[0], args[1]);
            }
        }

        @Override
        public String getName() {
            return "commonEqual";
        }
    };
    /**
     * 不等函数。<br/>
     * 作用：两个输入是否不等。
     * 输入：任意类型的两个输入a,b，输出a!=b的值
     * 输出：判非值
     */
    public static BaseIotFunction unequalFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            return args != null && args.length == 2;
        }

        @Override
        public Object invoke(Object[] args) throws Exception {
            // Numbers use double comparison, so unequal(2, 2.0) is false, while two NaN values are
            // reported as unequal.
            if (args[0] instanceof Number && args[1] instanceof Number) {
                return ((Number) args[0]).doubleValue() != ((Number) args[1]).doubleValue();
            } else {
                // Everything else is the negation of Objects.equals; for example, unequal(null,
                // null) is false.
                return !Objects.equals(args[0], args[1]);
            }
        }

        @Override
        public String getName() {
            return "unequal";
        }
    };
    /**
     * 大于函数。<br/>
     * 作用：前一项输入是否大于第二项输入。
     * 输入：对于a>b,输入参数为a, b两个数字，输出a>b的值
     * 输出：大于值
     */
    public static BaseIotFunction greaterThanFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // The operands may be any Number subclasses; they are compared after widening to
            // double, so greaterThan(3, 2.5) is true.
            return args != null && args.length == 2 && args[0] instanceof Number && args[1] instanceof Number;
        }

        @Override
        public Object invoke(Object[] args) throws Exception {
            return ((Number) args[0]).doubleValue() > ((Number) args[1]).doubleValue();
        }

        @Override
        public String getName() {
            return "greaterThan";
        }
    };
    /**
     * 大于等于函数。<br/>
     * 作用：前一项输入是否大于等于第二项输入。
     * 输入：对于a>=b,输入参数为a, b两个数字，输出a>=b的值
     * 输出：大于等于值
     */
    public static BaseIotFunction greaterOrEqualThanFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Same type rule as greaterThan; equal values such as 2 and 2.0 give true here.
            return args != null && args.length == 2 && args[0] instanceof Number && args[1] instanceof Number;
        }

        @Override
        public Object invoke(Object[] args) throws Exception {
            return ((Number) args[0]).doubleValue() >= ((Number) args[1]).doubleValue();
        }

        @Override
        public String getName() {
            return "greaterOrEqualThan";
        }
    };
    /**
     * 小于函数。<br/>
     * 作用：前一项输入是否小于第二项输入。
     * 输入：对于a<b, 输入参数为a, b两个数字，输出a<b的值
     * 输出：小于值
     */
    public static BaseIotFunction lessThanFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Both values are widened to double before comparing; a NaN on either side makes the
            // result false.
            return args != null && args.length == 2 && args[0] instanceof Number && args[1] instanceof Number;
        }

        @Override
        public Object invoke(Object[] args) throws Exception {
            return ((Number) args[0]).doubleValue() < ((Number) args[1]).doubleValue();
        }

        @Override
        public String getName() {
            return "lessThan";
        }
    };
    /**
     * 小于等于函数。<br/>
     * 作用：前一项输入是否小于等于第二项输入。
     * 输入：对于a<=b,输入参数为a, b两个数字，输出a<=b的值
     * 输出：小于等于值
     */
    public static BaseIotFunction lessOrEqualThanFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Accepts any two Numbers; lessOrEqualThan(2, 2.0) is true because both widen to 2.0.
            return args != null && args.length == 2 && args[0] instanceof Number && args[1] instanceof Number;
        }

        @Override
        public Object invoke(Object[] args) throws Exception {
            return ((Number) args[0]).doubleValue() <= ((Number) args[1]).doubleValue();
        }

        @Override
        public String getName() {
            return "lessOrEqualThan";
        }
    };
    /**
     * 三元计算函数，如果条件是成立那么返回第二个参数的值，否则返回第三个参数的值。<br/>
     * 输入：3个参数：第一个参数是条件，第二个参数是条件成立时返回的值；第三个参数是条件不成立的时返回的值。
     * 输出：返回值
     */
    public static BaseIotFunction ifFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            //必须严格校验输入，不能默认为最后一个参数为条件
            return args != null && args.length == 3 && args[0] instanceof Boolean;
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            // Returns one of the two values unchanged; for example, _if(false, "a", 0) yields the
            // Integer 0.
            return ((Boolean) args[0]) ? args[1] : args[2];
        }

        @Override
        public String getName() {
            return "_if";
        }
    };
    /**
     * 均值函数。<br/>
     * 作用：对一组数求均值。
     * 输入：float或double或int数组的一维数值
     * 输出：均值
     */
    public static BaseIotFunction meanFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Only primitive one-dimensional arrays qualify. Boxed arrays such as Integer[],
            // long[] arrays and Collections all fail the check.
            return args != null && args.length == 1 && (args[0] instanceof float[] || args[0] instanceof double[] || args[0] instanceof int[]);
        }

        @Override
        public Object invoke(Object[] args) throws Exception {
            if (args[0] instanceof int[]) {
                // int数组按整数求和并整除
                int[] data = (int[]) args[0];
                int sum = 0;
                for (int i = 0; i < data.length; i++) {
                    sum += data[i];
                }
                // Integer division truncates toward zero: [1, 2] gives 1, not 1.5. An empty int[]
                // divides by zero here and throws ArithmeticException. The int sum can also wrap
                // around when the elements are large.
                return sum / data.length;
            }
            if (args[0] instanceof double[]) {
                double[] data = (double[]) args[0];
                double sum = 0.0;
                for (int i = 0; i < data.length; i++) {
                    sum += data[i];
                }
                // An empty double[] gives 0.0 / 0, which is NaN rather than an exception. For
                // [1.0, 2.0], the result is 1.5.
                return sum / data.length;
            }
            if (args[0] instanceof float[]) {
                float[] data = (float[]) args[0];
                float sum = 0.0f;
                for (int i = 0; i < data.length; i++) {
                    sum += data[i];
                }
                // The sum is accumulated in float, so long arrays lose precision compared with the
                // double branch. An empty float[] yields NaN.
                return sum / data.length;
            }
            // Unreachable when checkArgs has passed, because the three branches above cover every
            // type that checkArgs accepts.
            throw new ParserException("Illegal Argument type!");
        }

        @Override
        public String getName() {
            return "mean";
        }
    };
    /**
     * 标准差函数。<br/>
     * 输入：1个参数，double或int数组
     * 输出：目前未实现，返回null
     */
    public static BaseIotFunction stdFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Accepts only double[] or int[] as the single argument; float[] is rejected here,
            // unlike in mean.
            return args != null && args.length == 1 && (args[0] instanceof double[] || args[0] instanceof int[]);
        }

        @Override
        public Object invoke(Object[] args) throws Exception {
            return null;
        }

        @Override
        public String getName() {
            return "std";
        }
    };
    /**
     * 偏度函数。<br/>
     * 输入：1个参数，double或int数组
     * 输出：目前未实现，返回null
     */
    public static BaseIotFunction skewFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Same argument rule as std: a single double[] or int[].
            return args != null && args.length == 1 && (args[0] instanceof double[] || args[0] instanceof int[]);
        }

        @Override
        public Object invoke(Object[] args) throws Exception {
            return null;
        }

        @Override
        public String getName() {
            return "skew";
        }
    };
    /**
     * 峭度函数。<br/>
     * 输入：1个参数，double或int数组
     * 输出：目前未实现，返回null
     */
    public static BaseIotFunction kurtFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Same argument rule as std and skew.
            return args != null && args.length == 1 && (args[0] instanceof double[] || args[0] instanceof int[]);
        }

        @Override
        public Object invoke(Object[] args) throws Exception {
            return null;
        }

        @Override
        public String getName() {
            return "kurt";
        }
    };
    /**
     * 长度函数。<br/>
     * 作用：获得集合、数组或字符串的长度。
     * 输入：第一个参数是集合或字符串或数组
     * 输出：长度，非法输入返回-1
     */
    public static BaseIotFunction lengthFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Because of operator precedence this reads as args == null OR (one non-null
            // collection, array or String). A null argument list therefore passes the check and
            // reaches invoke.
            return args == null || args.length == 1 && args[0] != null && (args[0] instanceof Collection
                    || args[0].getClass().isArray() || args[0] instanceof String);
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            // A null argument list, which checkArgs lets through, falls past these tests and
            // returns -1.
            if (args != null) {
                if (args[0] instanceof Collection) {
                    return ((Collection) args[0]).size();
                }
                if (args[0].getClass().isArray()) {
                    // Array.getLength works for primitive and object arrays alike; for a
                    // two-dimensional array it counts only the outer rows.
                    return Array.getLength(args[0]);
                }
                if (args[0] instanceof String) {
                    // Counts UTF-16 code units, so a character outside the Basic Multilingual
                    // Plane counts as 2.
                    return ((String) args[0]).length();
                }
            }
            return -1;
        }

        @Override
        public Object getDefault() {
            return -1;
        }

        @Override
        public String getName() {
            return "length";
        }
    };
    /**
     * 空值判断函数。<br/>
     * 作用：判断参数是否是空值。
     * 输入：1个任意类型的参数
     * 输出：是否为空值
     */
    public static BaseIotFunction isNullFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Exactly one argument is required, but its value may be null, which is the case
            // invoke tests for.
            return args != null && args.length == 1;
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            return args[0] == null;
        }

        @Override
        public Object getDefault() {
            return false;
        }

        @Override
        public String getName() {
            return "isNull";
        }
    };
    /**
     * 非空值判断函数。<br/>
     * 作用：判断参数是否是非空值。
     * 输入：1个任意类型的参数
     * 输出：是否为非空值
     */
    public static BaseIotFunction isNotNullFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Exactly one argument, possibly null.
            return args != null && args.length == 1;
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            return args[0] != null;
        }

        @Override
        public Object getDefault() {
            return false;
        }

        @Override
        public String getName() {
            return "isNotNull";
        }
    };
    /**
     * 集合是否包含函数。<br/>
     * 作用：判断集合中是否存在此值。
     * 输入：第一个参数是集合，第二个参数是包含值
     * 输出：是否包含
     */
    public static BaseIotFunction collectionContainsFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // The first argument must be a Collection; the searched value may be anything,
            // including null.
            return args != null && args.length == 2 && args[0] instanceof Collection;
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            // Membership uses the collection's own contains, usually equals, so a List holding
            // Integer 2 does not contain Long 2 or Double 2.0. Use contains for numeric matching
            // in arrays.
            return ((Collection) args[0]).contains(args[1]);
        }

        @Override
        public Object getDefault() {
            return false;
        }

        @Override
        public String getName() {
            return "collectionContains";
        }
    };
    /**
     * 数组对应下标的值函数。<br/>
     * 作用：获取数组对应下标的值。
     * 输入：第一个参数是数组类型，第二个参数是下标
     * 输出：下标对应的值
     */
    public static BaseIotFunction arrayValueIndexFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // The index may be any Number; it is truncated by intValue() in invoke, so 1.9 reads
            // element 1.
            return args != null && args.length == 2 && args[0] != null &&
                    args[0].getClass().isArray() && args[1] instanceof Number;
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            // Primitive elements come back boxed, such as Integer for int[]. A negative or
            // too-large index throws ArrayIndexOutOfBoundsException rather than returning the -1
            // given by getDefault.
            return Array.get(args[0], ((Number) args[1]).intValue());
        }

        @Override
        public Object getDefault() {
            return -1;
        }

        @Override
        public String getName() {
            return "arrayValueIndex";
        }
    };
    /**
     * 非函数。
     * 作用：对boolean值取反。
     * 输入：一个逻辑值，输出!a
     * 输出：取反值
     */
    public static BaseIotFunction notFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Only a Boolean passes; null or numeric truth values are rejected.
            return args != null && args.length == 1 && args[0] instanceof Boolean;
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            return !((Boolean) args[0]);
        }

        @Override
        public Object getDefault() {
            return false;
        }

        @Override
        public String getName() {
            return "non";
        }
    };
    /**
     * 字符串前向匹配函数。
     * 作用：判断字符串前是否以某个字符串开头。
     * 输入：两个字符串，第一个参数是要检查的字符串string，第二个函数是前向匹配字符串prefix，形如 string.startWith(prefix)
     * 输出：是否以某前向匹配字符串开头
     */
    public static BaseIotFunction stringStartsWithFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Both the text and the prefix must be non-null Strings.
            return args != null && args.length == 2 && args[0] instanceof String && args[1] instanceof String;
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            // An empty prefix always matches, so stringStartsWith("abc", "") is true.
            return ((String) args[0]).startsWith((String) args[1]);
        }

        @Override
        public Object getDefault() {
            return false;
        }

        @Override
        public String getName() {
            return "stringStartsWith";
        }
    };
    /**
     * 字符串后向匹配函数。
     * 作用：判断字符串后是否以某个字符串结尾。
     * 输入：两个字符串，第一个参数是要检查的字符串string，第二个函数是后向匹配字符串postfix，形如 string.endWith(postfix)
     * 输出：是否以某后向匹配字符串结尾
     */
    public static BaseIotFunction stringEndsWithFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Both arguments must be non-null Strings.
            return args != null && args.length == 2 && args[0] instanceof String && args[1] instanceof String;
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            // An empty suffix always matches; stringEndsWith("abc", "") is true.
            return ((String) args[0]).endsWith((String) args[1]);
        }

        @Override
        public Object getDefault() {
            return false;
        }

        @Override
        public String getName() {
            return "stringEndsWith";
        }
    };
    /**
     * 字符串按分隔符分割函数。
     * 作用：根据字符串分隔符将字符串分割成字符串数组。
     * 输入：两个字符串，第一个参数是要分割的字符串string，第二个函数是分隔符delimiter
     * 输出：分割成字符串数组
     */
    public static BaseIotFunction stringSplitFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Both the text and the delimiter must be Strings.
            return args != null && args.length == 2 && args[0] instanceof String && args[1] instanceof String;
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            // The delimiter is a regular expression, not a literal: splitting "a.b" on "." returns
            // an empty array, because every character matches. Trailing empty pieces are dropped,
            // so "a,b,," on "," gives ["a", "b"].
            return ((String) args[0]).split((String) args[1]);
        }

        @Override
        public String getName() {
            return "stringSplit";
        }
    };
    /**
     * 逆序字符串函数。
     * 作用：逆序求字符串。
     * 输入：一个字符串
     * 输出：逆序后的字符串
     */
    public static BaseIotFunction stringReverseFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // A single non-null String is required.
            return args != null && args.length == 1 && args[0] instanceof String;
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            String string = (String) args[0];
            // StringBuffer.reverse keeps surrogate pairs together, so characters outside the Basic
            // Multilingual Plane are not split into invalid halves.
            return new StringBuffer(string).reverse().toString();
        }

        @Override
        public String getName() {
            return "stringReverse";
        }
    };
    /**
     * 集合或数组是否包含某元素函数。
     * 作用：判断集合或数组中是否包含某个元素，或字符串是否包含子串。
     * 输入：列表（可以是集合或数组）和某个元素
     * 输出：是否包含该元素的boolean
     */
    public static BaseIotFunction containsFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // A String first argument qualifies only with a String second argument. A Collection
            // or array accepts any second value, including null.
            return args != null && args.length == 2 &&
                    (args[0] instanceof Collection ||
                            (args[0] instanceof String && args[1] instanceof String) ||
                            (args[0] != null && args[0].getClass().isArray()));
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            // The Collection path is checked first and uses the collection's equals-based
            // contains, so numeric types must match exactly there.
            if (args[0] instanceof Collection) {
                return ((Collection) args[0]).contains(args[1]);
            }
            if (args[0] instanceof String && args[1] instanceof String) {
                // Substring test; contains("delivery", "") is true, because an empty string is
                // contained in every String.
                return ((String) args[0]).contains((String) args[1]);
            }
            if (args[0].getClass().isArray()) {
                for (int i = 0; i < Array.getLength(args[0]); i++) {
                    // Numeric elements are matched by double value, so contains(int[]{1, 2, 3},
                    // 2.0) is true even though the boxed Integer 2 is not equal to the Double 2.0.
                    if (Array.get(args[0], i) instanceof Number && args[1] instanceof Number
                            && ((Number) Array.get(args[0], i)).doubleValue() == ((Number) args[1]).doubleValue()) {
                        return true;
                    }
                    // Non-numeric elements, such as Strings or nulls, fall back to Objects.equals;
                    // a null element matches a null search value.
                    if (Objects.equals(Array.get(args[0], i), args[1])) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public Object getDefault() {
            return false;
        }

        @Override
        public String getName() {
            return "contains";
        }
    };
    /**
     * 是否有交集函数。
     * 作用：判断两组数据是否有交集。
     * 输入：两组数据mixDataA和mixDataB，mixDataA是集合，mixDataB可以是集合或map，map则拿key
     * 输出：是否有交集的boolean
     */
    public static BaseIotFunction isSetMixedFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // The second argument may be a Collection or a Map; for a Map only its keys are
            // compared.
            return args != null && args.length == 2 && args[0] instanceof Collection &&
                    (args[1] instanceof Collection || args[1] instanceof Map);
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            Collection dataA = (Collection) args[0];
            if (args[1] instanceof Collection) {
                // Returns on the first element of B that A contains. If either side is empty, the
                // loop finds nothing and the result is false.
                for (Object elementB : (Collection) args[1]) {
                    if (dataA.contains(elementB)) {
                        return true;
                    }
                }
            } else if (args[1] instanceof Map) {
                // Map values are ignored: isSetMixed([1, 2], {2: "x"}) is true, while
                // isSetMixed([1, 2], {"x": 2}) is false.
                for (Object elementKeyB : ((Map) args[1]).keySet()) {
                    if (dataA.contains(elementKeyB)) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public Object getDefault() {
            return false;
        }

        @Override
        public String getName() {
            return "isSetMixed";
        }
    };
    /**
     * 方括号函数。<br/>
     * 作用：从集合、数组、Json、字符串中取得某个下标或者key的元素。
     * 输入：两个参数，第一个参数是列表，第二个参数是下标或者key
     * 输出：列表或者Json中某个下标或者key的值
     */
    public static BaseIotFunction bracketsFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Any Map key type is accepted. JSON objects require a String key, and lists, arrays
            // and JSON arrays require a Number index. A String first argument is treated as JSON
            // text, indexed by a Number or keyed by a String.
            return args != null && args.length == 2 &&
                    ((args[0] instanceof List && args[1] instanceof Number)
                            || (args[0] != null && args[0].getClass().isArray() && args[1] instanceof Number)
                            || (args[0] instanceof JsonArray && args[1] instanceof Number)
                            || (args[0] instanceof JSONArray && args[1] instanceof Number)
                            || (args[0] instanceof Map)
                            || (args[0] instanceof JSONObject && args[1] instanceof String)
                            || (args[0] instanceof JsonObject && args[1] instanceof String)
                            || (args[0] instanceof String && args[1] instanceof Number)
                            || (args[0] instanceof String && args[1] instanceof String));
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            // The branch order matters: Lists and Java arrays are handled before the JSON types,
            // and the String-as-JSON branches come last. A Number index is truncated with
            // intValue().
            if (args[0] instanceof List) {
                return ((List) args[0]).get(((Number) args[1]).intValue());
            }
            if (args[0].getClass().isArray()) {
                return Array.get(args[0], ((Number) args[1]).intValue());
            }
            if (args[0] instanceof JsonArray) {
                // An index past the end of the JsonArray throws from get rather than returning
                // null.
                JsonElement jsonElementArray = ((JsonArray) args[0]).get(((Number) args[1]).intValue());
                // Gson primitives are unwrapped to a plain Number, Boolean or String so later
                // functions can compare them. Arrays, objects and JsonNull elements are returned
                // as the JsonElement itself.
                if (jsonElementArray.isJsonPrimitive()) {
                    JsonPrimitive jsonPrimitiveArray = jsonElementArray.getAsJsonPrimitive();
                    if (jsonPrimitiveArray.isNumber()) {
                        return jsonPrimitiveArray.getAsNumber();
                    } else if (jsonPrimitiveArray.isBoolean()) {
                        return jsonPrimitiveArray.getAsBoolean();
                    } else if (jsonPrimitiveArray.isString()) {
                        return jsonPrimitiveArray.getAsString();
                    }
                } else {
                    return jsonElementArray;
                }
            } else if (args[0] instanceof JSONArray) {
                // org.json's get throws JSONException for an index out of range.
                return ((JSONArray) args[0]).get(((Number) args[1]).intValue());
            } else if (args[0] instanceof Map) {
                // A missing key returns null from the Map, with no exception.
                return ((Map) args[0]).get(args[1]);
            } else if (args[0] instanceof JSONObject) {
                // org.json's get throws JSONException when the key is absent.
                return ((JSONObject) args[0]).get((String) args[1]);
            } else if (args[0] instanceof JsonObject) {
                JsonElement jsonElementObject = ((JsonObject) args[0]).get((String) args[1]);
                // Same unwrapping as the JsonArray branch: primitives become Java values, while
                // nested objects and arrays stay JsonElement.
                if (jsonElementObject.isJsonPrimitive()) {
                    JsonPrimitive jsonPrimitiveObject = jsonElementObject.getAsJsonPrimitive();
                    if (jsonPrimitiveObject.isNumber()) {
                        return jsonPrimitiveObject.getAsNumber();
                    } else if (jsonPrimitiveObject.isBoolean()) {
                        return jsonPrimitiveObject.getAsBoolean();
                    } else if (jsonPrimitiveObject.isString()) {
                        return jsonPrimitiveObject.getAsString();
                    }
                } else {
                    return jsonElementObject;
                }
            } else if (args[0] instanceof String && args[1] instanceof String) {
                String jsonString = (String) args[0];
                String key = (String) args[1];
                // The cache is consulted first, so repeated lookups on the same JSON text parse it
                // once while it stays cached. Only text that parses to a JSON object is stored;
                // arrays and unparsable text are parsed again on every call.
                JsonObject jsonElementObject = jsonCache.get(jsonString);
                if (jsonElementObject == null) {
                    JsonElement jsonElement = JsonUtils.parseJson(jsonString);
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        jsonElementObject = jsonElement.getAsJsonObject();
                        //缓存解析后的JsonObject，避免重复解析
                        jsonCache.put(jsonString, jsonElementObject);
                    }
                }
                // A key missing from the object, or text that did not parse to an object, skips to
                // the final return of null instead of throwing.
                if (jsonElementObject != null && jsonElementObject.has(key)) {
                    JsonElement jsonElement = jsonElementObject.get(key);
                    if (jsonElement.isJsonPrimitive()) {
                        JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
                        if (jsonPrimitive.isNumber()) {
                            return jsonPrimitive.getAsNumber();
                        } else if (jsonPrimitive.isBoolean()) {
                            return jsonPrimitive.getAsBoolean();
                        } else if (jsonPrimitive.isString()) {
                            return jsonPrimitive.getAsString();
                        }
                    } else {
                        return jsonElement;
                    }
                }
            } else if (args[0] instanceof String && args[1] instanceof Number) {
                String jsonString = (String) args[0];
                int index = ((Number) args[1]).intValue();
                // Unlike the String-key branch, this path does not use jsonCache, so the text is
                // parsed on every call. An index outside the array throws from get.
                JsonElement jsonElement = JsonUtils.parseJson(jsonString);
                if (jsonElement != null && jsonElement.isJsonArray()) {
                    JsonElement jsonElementArray = jsonElement.getAsJsonArray().get(index);
                    if (jsonElementArray.isJsonPrimitive()) {
                        JsonPrimitive jsonPrimitiveArray = jsonElementArray.getAsJsonPrimitive();
                        if (jsonPrimitiveArray.isNumber()) {
                            return jsonPrimitiveArray.getAsNumber();
                        } else if (jsonPrimitiveArray.isBoolean()) {
                            return jsonPrimitiveArray.getAsBoolean();
                        } else if (jsonPrimitiveArray.isString()) {
                            return jsonPrimitiveArray.getAsString();
                        }
                    } else {
                        return jsonElementArray;
                    }
                }
            }
            // Reached when a String key is missing or the text is not the expected JSON shape; the
            // caller receives null.
            return null;
        }

        @Override
        public String getName() {
            return "brackets";
        }

        @Override
        public Object getDefault() {
            return null;
        }
    };
    /**
     * find函数。<br/>
     * 作用：从集合或数组中查找符合条件的值。
     * 输入：两个参数，第一个参数是集合或map或数组或Json数组，第二个参数是条件表达式
     * 输出：符合条件的值，没有则返回null
     */
    public static BaseIotFunction findFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // The condition must be a String holding an expression; the container may be a
            // Collection, a Map (its values are searched), a Java array, or a Gson or org.json
            // array.
            return args != null && args.length == 2 && (args[0] instanceof Collection || args[0] instanceof Map ||
                    args[0] instanceof JsonArray || args[0] instanceof JSONArray || (args[0] != null && args[0].getClass().isArray())) &&
                    args[1] instanceof String;
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            Collection values = null;
            String conditionExpression = (String) args[1];
            Object match = null;
            if (args[0] instanceof Collection) {
                // A Collection is used as-is, so the search follows its iteration order; for a
                // HashSet that order is not predictable.
                values = (Collection) args[0];
            } else if (args[0] instanceof Map) {
                // Only the values are searched, and the matching value, not its key, is returned.
                values = ((Map) args[0]).values();
            } else if (args[0].getClass().isArray()) {
                // Array elements are copied into a list, with primitives boxed, so the same loop
                // below can handle every container type.
                values = new ArrayList();
                for (int i = 0; i < Array.getLength(args[0]); i++) {
                    values.add(Array.get(args[0], i));
                }
            } else if (args[0] instanceof JsonArray) {
                values = new ArrayList();
                for (int i = 0; i < ((JsonArray) args[0]).size(); i++) {
                    JsonElement jsonElementArray = ((JsonArray) args[0]).get(i);
                    // Gson primitives are unwrapped to Number, Boolean or String, so the condition
                    // sees ordinary Java values through item.
                    if (jsonElementArray.isJsonPrimitive()) {
                        JsonPrimitive jsonPrimitiveArray = jsonElementArray.getAsJsonPrimitive();
                        if (jsonPrimitiveArray.isNumber()) {
                            values.add(jsonPrimitiveArray.getAsNumber());
                        } else if (jsonPrimitiveArray.isBoolean()) {
                            values.add(jsonPrimitiveArray.getAsBoolean());
                        } else if (jsonPrimitiveArray.isString()) {
                            values.add(jsonPrimitiveArray.getAsString());
                        }
                    } else {
                        values.add(jsonElementArray);
                    }
                }
            } else if (args[0] instanceof JSONArray) {
                // org.json elements are added as returned by get, without unwrapping.
                values = new ArrayList();
                for (int i = 0; i < ((JSONArray) args[0]).length(); i++) {
                    values.add(((JSONArray) args[0]).get(i));
                }
            }
            if (values != null) {
                // One runtime serves the whole search, created fresh per call; item is overwritten
                // for each element, so the condition must read the element through that variable.
                DefaultExpressionRuntime runtime = new DefaultExpressionRuntime();
                for (Object value : values) {
                    runtime.setVariable("item", value);
                    ExpressionResult result = runtime.evaluate(conditionExpression);
                    // Only a Boolean true counts as a match. A null result or a non-Boolean value,
                    // such as 1, is treated as no match and the search continues. The first match
                    // ends the loop.
                    if (result != null && result.value instanceof Boolean && (Boolean) result.value) {
                        match = value;
                        break;
                    }
                }
            }
            return match;
        }

        @Override
        public String getName() {
            return "find";
        }

        @Override
        public Object getDefault() {
            return null;
        }
    };
    /**
     * map函数。<br/>
     * 作用：对集合或数组中的每个元素求表达式的值。
     * 输入：两个参数，第一个参数是集合或map或数组，第二个参数是表达式
     * 输出：各元素表达式结果组成的数组
     */
    public static BaseIotFunction mapFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Unlike find, map accepts no Gson or org.json arrays. The second argument is the
            // expression applied to each element.
            return args != null && args.length == 2 && (args[0] instanceof Collection || args[0] instanceof Map ||
                    (args[0] != null && args[0].getClass().isArray())) && args[1] instanceof String;
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            Collection values = null;
            String keyExpression = (String) args[1];
            if (args[0] instanceof Collection) {
                values = (Collection) args[0];
            } else if (args[0] instanceof Map) {
                // For a Map, the expression runs over its values only, in the map's iteration
                // order.
                values = ((Map) args[0]).values();
            } else if (args[0].getClass().isArray()) {
                values = new ArrayList();
                for (int i = 0; i < Array.getLength(args[0]); i++) {
                    values.add(Array.get(args[0], i));
                }
            }
            if (values != null) {
                List result = new ArrayList();
                DefaultExpressionRuntime runtime = new DefaultExpressionRuntime();
                for (Object item : values) {
                    // The same runtime is reused for every element, with item rebound before each
                    // evaluation.
                    runtime.setVariable("item", item);
                    ExpressionResult expRet = runtime.evaluate(keyExpression);
                    // Elements whose evaluation returns a null result are left out, so the output
                    // can be shorter than the input. For [1, 2, 3] with "add(item, 1)", the result
                    // is Object[]{2.0, 3.0, 4.0}.
                    if (expRet != null) {
                        result.add(expRet.value);
                    }
                }
                // The result is always an Object[], even when every value is numeric.
                return result.toArray();
            } else {
                return null;
            }
        }

        @Override
        public String getName() {
            return "map";
        }

        @Override
        public Object getDefault() {
            return null;
        }
    };
    /**
     * min函数。<br/>
     * 作用：从集合或数组取最小值。
     * 输入：1个参数，集合或数组类型
     * 输出：最小值或null
     */
    public static BaseIotFunction minFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Accepts one Collection or one array of any element type; invoke handles only Number
            // and String elements in arrays.
            return args != null && args.length == 1 && ((args[0] instanceof Collection || (args[0] != null && args[0].getClass().isArray())));
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            if (args[0] instanceof Collection) {
                // Uses natural ordering, so the elements must be mutually Comparable. An empty
                // collection throws NoSuchElementException, and mixed types such as Integer and
                // String throw ClassCastException.
                return Collections.min((Collection) args[0]);
            }
            // An empty array skips this block and returns null instead of throwing.
            if (args[0].getClass().isArray() && Array.getLength(args[0]) > 0) {
                Object min = Array.get(args[0], 0);
                // The first element decides the comparison mode for the whole array; a later
                // element of another type throws ClassCastException.
                if (min instanceof Number) {
                    for (int i = 1; i < Array.getLength(args[0]); i++) {
                        // Comparison is by double value, but the original element is returned:
                        // min(int[]{3, 1, 2}) gives the Integer 1. On a tie, the earlier element
                        // is kept.
                        if (((Number) Array.get(args[0], i)).doubleValue() < ((Number) min).doubleValue()) {
                            min = Array.get(args[0], i);
                        }
                    }
                    return min;
                } else if (min instanceof String) {
                    for (int i = 1; i < Array.getLength(args[0]); i++) {
                        // Strings compare lexicographically by UTF-16 code unit, so "B" sorts
                        // before "a".
                        if (((String) Array.get(args[0], i)).compareTo((String) min) < 0) {
                            min = Array.get(args[0], i);
                        }
                    }
                    return min;
                }
            }
            // Reached for an empty array, or one whose first element is neither a Number nor a
            // String.
            return null;
        }

        @Override
        public String getName() {
            return "min";
        }

        @Override
        public Object getDefault() {
            return null;
        }
    };
    /**
     * max函数。<br/>
     * 作用：从集合或数组取最大值。
     * 输入：1个参数，集合或数组类型
     * 输出：最大值或null
     */
    public static BaseIotFunction maxFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            return args != null && args.length == 1 && (args[0] instanceof Collection || (args[0] != null && args[0].getClass().isArray()));
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            if (args[0] instanceof Collection) {
                // Natural ordering applies; an empty collection throws NoSuchElementException
                // rather than returning null.
                return Collections.max((Collection) args[0]);
            }
            // An empty array returns null. Otherwise the first element's type picks numeric or
            // String comparison for every element.
            if (args[0].getClass().isArray() && Array.getLength(args[0]) > 0) {
                Object max = Array.get(args[0], 0);
                if (max instanceof Number) {
                    for (int i = 1; i < Array.getLength(args[0]); i++) {
                        // Strictly greater only, so among equal maxima the first one is returned;
                        // max(double[]{1.5, 4, 4}) returns the element at index 1.
                        if (((Number) Array.get(args[0], i)).doubleValue() > ((Number) max).doubleValue()) {
                            max = Array.get(args[0], i);
                        }
                    }
                    return max;
                } else if (max instanceof String) {
                    for (int i = 1; i < Array.getLength(args[0]); i++) {
                        // Lexicographic comparison, so "b" is greater than "Z".
                        if (((String) Array.get(args[0], i)).compareTo((String) max) > 0) {
                            max = Array.get(args[0], i);
                        }
                    }
                    return max;
                }
            }
            return null;
        }

        @Override
        public String getName() {
            return "max";
        }

        @Override
        public Object getDefault() {
            return null;
        }
    };
    /**
     * 合并函数。<br/>
     * 作用：合并两个数组。
     * 输入：2个参数，均为数组类型
     * 输出：返回合并的数组
     */
    public static BaseIotFunction mergeFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Both arguments must be non-null arrays, but their element types may differ.
            return args != null && args.length == 2 && (args[0] != null && args[0].getClass().isArray()) && (args[1] != null && args[1].getClass().isArray());
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            int x1 = Array.getLength(args[0]);
            int x2 = Array.getLength(args[1]);
            // The result is always an Object[], boxing primitives: merge(int[]{1, 2},
            // double[]{3.0}) gives Object[]{1, 2, 3.0}. A combined length beyond Integer.MAX_VALUE
            // would overflow the sum.
            Object[] mergeArray = new Object[x1 + x2];
            for (int i = 0; i < x1; i++) {
                mergeArray[i] = Array.get(args[0], i);
            }
            for (int i = 0; i < x2; i++) {
                mergeArray[x1 + i] = Array.get(args[1], i);
            }
            return mergeArray;
        }

        @Override
        public String getName() {
            return "merge";
        }

        @Override
        public Object getDefault() {
            return null;
        }
    };
    /**
     * 字符串截取函数。<br/>
     * 作用：截取字符串的一段
     * 输入：3个参数，第一个参数为字符串，第二个参数为起始下标，第三个参数为长度。
     * 输出：返回截取的字符串
     */
    public static BaseIotFunction rangeStringFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // The text, the start index and the length are required; both numbers are truncated
            // with intValue().
            return args != null && args.length == 3 && (args[0] != null && args[0] instanceof String) && (args[1] instanceof Number) && (args[2] instanceof Number);
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            String str = (String) args[0];
            int beginIndex = ((Number) args[1]).intValue();
            // The third argument is a length, not an end index: rangeString("abcdef", 1, 3)
            // returns "bcd". A start or end outside the string throws
            // StringIndexOutOfBoundsException.
            return str.substring(beginIndex, beginIndex + ((Number) args[2]).intValue());
        }

        @Override
        public String getName() {
            return "rangeString";
        }

        @Override
        public Object getDefault() {
            return null;
        }
    };
    /**
     * lastIndexOf函数。<br/>
     * 作用：获取子串在字符串中最后出现的位置。
     * 输入：2个参数，第一个参数为字符串，第二个参数为子串。
     * 输出：返回子串在字符串中最后出现的位置
     */
    public static BaseIotFunction lastIndexOfFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Both the text and the substring must be Strings.
            return args != null && args.length == 2 && (args[0] != null && args[0] instanceof String) && (args[1] instanceof String);
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            // Returns -1 when the substring is absent. An empty substring returns the text's
            // length, such as 3 for "abc".
            return ((String) args[0]).lastIndexOf((String) args[1]);
        }

        @Override
        public String getName() {
            return "lastIndexOf";
        }

        @Override
        public Object getDefault() {
            return null;
        }
    };
    /**
     * distance函数。<br/>
     * 作用：计算两个坐标点的距离。
     * 输入：4个参数，第一个参数为起点纬度，第二个参数为起点经度，第三个参数为结束纬度，第四个参数为结束经度。
     * 输出：两点距离，或者非法输入返回-1.0
     */
    public static BaseIotFunction distanceFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // All four coordinates must be Numbers; they are read as double.
            return args != null && args.length == 4 && args[0] instanceof Number && args[1] instanceof Number &&
                    args[2] instanceof Number && args[3] instanceof Number;
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            double a1 = ((Number) args[0]).doubleValue();
            double b1 = ((Number) args[1]).doubleValue();
            double a2 = ((Number) args[2]).doubleValue();
            double b2 = ((Number) args[3]).doubleValue();
            // The arguments arrive as latitude, longitude pairs but are passed to
            // GeoUtils.planarDistance in the order longitude then latitude for each point.
            return GeoUtils.planarDistance(b1, a1, b2, a2);
        }

        @Override
        public Object getDefault() {
            return -1.0;
        }

        @Override
        public String getName() {
            return "distance";
        }
    };
    /**
     * numberToStr函数。<br/>
     * 作用：把数字转成字符串。
     * 输入：1个参数，数字类型。
     * 输出：字符串，或者非法输入返回空字符串。
     */
    public static BaseIotFunction numberToStrFunction = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Any Number subclass is accepted.
            return args != null && args.length == 1 && args[0] instanceof Number;
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            // The Number's own toString is used, so the Integer 3 becomes "3", while the Double
            // 3.0 becomes "3.0" and 1e20 becomes "1.0E20".
            return String.valueOf((Number) args[0]);
        }

        @Override
        public String getName() {
            return "numberToStr";
        }

        @Override
        public Object getDefault() {
            return "";
        }
    };

    /**
     * strToInt函数。<br/>
     * 作用：把字符串转整型。
     * 输入：1个参数，字符串类型。
     * 输出：整数，或者非法输入返回Integer.MIN_VALUE。
     */
    public static BaseIotFunction strToIntFunction  = new BaseIotFunction() {
        @Override
        public boolean checkArgs(Object[] args) {
            // Only a String passes; the parse itself can still fail in invoke.
            return args != null && args.length == 1 && args[0] instanceof String;
        }

        @Override
        protected Object invoke(Object[] args) throws Exception {
            // Accepts an optional sign and decimal digits only: "-12" parses, but "12.5", " 12"
            // and values past the int range throw NumberFormatException.
            return Integer.valueOf((String)args[0]);
        }

        @Override
        public Object getDefault() {
            return Integer.MIN_VALUE;
        }

        @Override
        public String getName() {
            return "strToInt";
        }
    };
    //endregion

    static {
        // This block runs after every static field above has been initialized, so each function
        // object is already built when it is registered. Bridge objects are created once here and
        // shared by every registry instance.
        builtinFunctions.put(featureFunction.getName(), featureFunction);
        Md5Bridge md5Bridge = new Md5Bridge();
        builtinFunctions.put(md5Bridge.getName(), md5Bridge);
        GetNativeConfigBridge getNativeConfigBridge = new GetNativeConfigBridge();
        builtinFunctions.put(getNativeConfigBridge.getName(), getNativeConfigBridge);
        ClearFeatureBridge clearFeatureBridge = new ClearFeatureBridge();
        builtinFunctions.put(clearFeatureBridge.getName(), clearFeatureBridge);
        AppConfigBridge appConfigBridge = new AppConfigBridge();
        builtinFunctions.put(appConfigBridge.getName(), appConfigBridge);
        TimeBridge timeBridge = new TimeBridge();
        builtinFunctions.put(timeBridge.getName(), timeBridge);
        XgbBridge xgbBridge = new XgbBridge();
        builtinFunctions.put(xgbBridge.getName(), xgbBridge);
        NativeLogBridge nativeLogBridge = new NativeLogBridge();
        builtinFunctions.put(nativeLogBridge.getName(), nativeLogBridge);
        PredictorBridge predictorBridge = new PredictorBridge();
        builtinFunctions.put(predictorBridge.getName(), predictorBridge);
        TfliteBridge tfliteBridge = new TfliteBridge();
        builtinFunctions.put(tfliteBridge.getName(), tfliteBridge);
        AoiDistBridge aoiDistBridge = new AoiDistBridge();
        builtinFunctions.put(aoiDistBridge.getName(), aoiDistBridge);
        AoiMatchBridge aoiMatchBridge = new AoiMatchBridge();
        builtinFunctions.put(aoiMatchBridge.getName(), aoiMatchBridge);
        DataReportBridge dataReportBridge = new DataReportBridge();
        builtinFunctions.put(dataReportBridge.getName(), dataReportBridge);
        WaybillFeatureBridge waybillFeatureBridge = new WaybillFeatureBridge();
        builtinFunctions.put(waybillFeatureBridge.getName(), waybillFeatureBridge);
        StrMd5Bridge strMd5Bridge = new StrMd5Bridge();
        builtinFunctions.put(strMd5Bridge.getName(), strMd5Bridge);
        CacheFeatureBridge cacheFeatureBridge = new CacheFeatureBridge();
        builtinFunctions.put(cacheFeatureBridge.getName(), cacheFeatureBridge);
        CacheRemoveBridge cacheRemoveBridge = new CacheRemoveBridge();
        builtinFunctions.put(cacheRemoveBridge.getName(), cacheRemoveBridge);
        CacheReadBridge cacheReadBridge = new CacheReadBridge();
        builtinFunctions.put(cacheReadBridge.getName(), cacheReadBridge);
        ColorConvertOp colorConvertOp = new ColorConvertOp();
        builtinFunctions.put(colorConvertOp.getName(), colorConvertOp);
        CopyMakeBorderBridge copyMakeBorderBridge = new CopyMakeBorderBridge();
        builtinFunctions.put(copyMakeBorderBridge.getName(), copyMakeBorderBridge);
        ResizeBridge resizeBridge = new ResizeBridge();
        builtinFunctions.put(resizeBridge.getName(), resizeBridge);
        ResizeFormatBridge resizeFormatBridge = new ResizeFormatBridge();
        builtinFunctions.put(resizeFormatBridge.getName(), resizeFormatBridge);
        RotateBridge rotateBridge = new RotateBridge();
        builtinFunctions.put(rotateBridge.getName(), rotateBridge);
        ResizeAreaBridge resizeAreaBridge = new ResizeAreaBridge();
        builtinFunctions.put(resizeAreaBridge.getName(), resizeAreaBridge);
        RotateFormatBridge rotateFormatBridge = new RotateFormatBridge();
        builtinFunctions.put(rotateFormatBridge.getName(), rotateFormatBridge);
        WrapAffineOp wrapAffineOp = new WrapAffineOp();
        builtinFunctions.put(wrapAffineOp.getName(), wrapAffineOp);
        SubMeanMulScaleOp subMeanMulScaleOp = new SubMeanMulScaleOp();
        builtinFunctions.put(subMeanMulScaleOp.getName(), subMeanMulScaleOp);
        CacheWriteBridge cacheWriteBridge = new CacheWriteBridge();
        builtinFunctions.put(cacheWriteBridge.getName(), cacheWriteBridge);
        FeatureIntervalBridge featureIntervalBridge = new FeatureIntervalBridge();
        builtinFunctions.put(featureIntervalBridge.getName(), featureIntervalBridge);
        CommonNmsPostProcess commonNmsPostProcess = new CommonNmsPostProcess();
        builtinFunctions.put(commonNmsPostProcess.getName(), commonNmsPostProcess);
        SafetyDataReportAction safetyDataReportAction = new SafetyDataReportAction();
        builtinFunctions.put(safetyDataReportAction.getName(), safetyDataReportAction);
        SafetyDataReportSyncAction safetyDataReportSyncAction = new SafetyDataReportSyncAction();
        builtinFunctions.put(safetyDataReportSyncAction.getName(), safetyDataReportSyncAction);
        KeyEventBridge keyEventBridge = new KeyEventBridge();
        builtinFunctions.put(keyEventBridge.getName(), keyEventBridge);
        NativeBase64File nativeBase64File = new NativeBase64File();
        builtinFunctions.put(nativeBase64File.getName(), nativeBase64File);
        NativeHelmetIotDataReport nativeHelmetIotDataReport = new NativeHelmetIotDataReport();
        builtinFunctions.put(nativeHelmetIotDataReport.getName(), nativeHelmetIotDataReport);
        BuildImageFeature buildImageFeature = new BuildImageFeature();
        builtinFunctions.put(buildImageFeature.getName(), buildImageFeature);
        LaneSegPostProcessOp laneSegPostProcessOp = new LaneSegPostProcessOp();
        builtinFunctions.put(laneSegPostProcessOp.getName(), laneSegPostProcessOp);
        ReportRaptorBridge reportRaptorBridge = new ReportRaptorBridge();
        builtinFunctions.put(reportRaptorBridge.getName(), reportRaptorBridge);
        // The general-purpose functions are keyed by their getName() strings, such as "_if" and
        // "non". A bridge that reported one of these names earlier in the block would be replaced
        // here.
        builtinFunctions.put(addFunction.getName(), addFunction);
        builtinFunctions.put(subFunction.getName(), subFunction);
        builtinFunctions.put(multiFunction.getName(), multiFunction);
        builtinFunctions.put(divFunction.getName(), divFunction);
        builtinFunctions.put(modFunction.getName(), modFunction);
        builtinFunctions.put(andFunction.getName(), andFunction);
        builtinFunctions.put(orFunction.getName(), orFunction);
        builtinFunctions.put(equalFunction.getName(), equalFunction);
        builtinFunctions.put(commonEqualFunction.getName(), commonEqualFunction);
        builtinFunctions.put(unequalFunction.getName(), unequalFunction);
        builtinFunctions.put(greaterThanFunction.getName(), greaterThanFunction);
        builtinFunctions.put(greaterOrEqualThanFunction.getName(), greaterOrEqualThanFunction);
        builtinFunctions.put(lessThanFunction.getName(), lessThanFunction);
        builtinFunctions.put(lessOrEqualThanFunction.getName(), lessOrEqualThanFunction);
        builtinFunctions.put(ifFunction.getName(), ifFunction);
        builtinFunctions.put(meanFunction.getName(), meanFunction);
        builtinFunctions.put(stdFunction.getName(), stdFunction);
        builtinFunctions.put(skewFunction.getName(), skewFunction);
        builtinFunctions.put(kurtFunction.getName(), kurtFunction);
        builtinFunctions.put(lengthFunction.getName(), lengthFunction);
        builtinFunctions.put(isNullFunction.getName(), isNullFunction);
        builtinFunctions.put(isNotNullFunction.getName(), isNotNullFunction);
        builtinFunctions.put(collectionContainsFunction.getName(), collectionContainsFunction);
        builtinFunctions.put(arrayValueIndexFunction.getName(), arrayValueIndexFunction);
        builtinFunctions.put(notFunction.getName(), notFunction);
        builtinFunctions.put(stringStartsWithFunction.getName(), stringStartsWithFunction);
        builtinFunctions.put(stringEndsWithFunction.getName(), stringEndsWithFunction);
        builtinFunctions.put(stringSplitFunction.getName(), stringSplitFunction);
        builtinFunctions.put(stringReverseFunction.getName(), stringReverseFunction);
        builtinFunctions.put(containsFunction.getName(), containsFunction);
        builtinFunctions.put(isSetMixedFunction.getName(), isSetMixedFunction);
        builtinFunctions.put(bracketsFunction.getName(), bracketsFunction);
        builtinFunctions.put(findFunction.getName(), findFunction);
        builtinFunctions.put(mapFunction.getName(), mapFunction);
        builtinFunctions.put(minFunction.getName(), minFunction);
        builtinFunctions.put(maxFunction.getName(), maxFunction);
        builtinFunctions.put(mergeFunction.getName(), mergeFunction);
        builtinFunctions.put(rangeStringFunction.getName(), rangeStringFunction);
        builtinFunctions.put(lastIndexOfFunction.getName(), lastIndexOfFunction);
        builtinFunctions.put(distanceFunction.getName(), distanceFunction);
        builtinFunctions.put(numberToStrFunction.getName(), numberToStrFunction);
        builtinFunctions.put(strToIntFunction.getName(), strToIntFunction);
    }

    /**
     * Exposes the shared JSON cache as a raw LruCacheMap, so callers can read or change the
     * entries brackets depends on.
     */
    public static LruCacheMap getJsonCache() {
        return jsonCache;
    }
}
