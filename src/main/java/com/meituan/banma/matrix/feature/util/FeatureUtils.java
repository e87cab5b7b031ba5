/*
 * Static helpers for a feature-computation module: corrected-clock times, type labels and shallow
 * array copies, a user id read from stored keys, a compressed location string, presence and range
 * checks on feature values, variance and greatest common divisor. Every method first offers its
 * arguments and a method-specific number to PatchProxy, and runs its own body only when that check
 * declines. Beyond that the methods are independent, except that checkRanges hands each element to
 * checkRange, getUserId passes stored ciphertext to decrypt, gcdAll folds gcd, and validate
 * recurses into lists and arrays.
 */
package com.meituan.banma.matrix.feature.util;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.python.PythonPackageUtils;
import com.meituan.banma.matrix.utils.GzipUtils;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FeatureUtils {
    /**
     * Read at the top of every method; when PatchProxy.isSupport accepts the method's number, the
     * call goes to accessDispatch and that result is returned in place of the body's.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * getTodayStartMillis builds its own formatter with this same pattern rather than using this
     * shared instance.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static long getCurrentTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 10905947)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, redirect, 10905947)).longValue();
        }
        // getCurrentTimeSeconds and any caller wanting synced time build on this millisecond value
        // from TimeSync.getCorrectedTime.
        return TimeSync.getCorrectedTime();
    }

    public static int getCurrentTimeSeconds() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 12425120)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, redirect, 12425120)).intValue();
        }
        // Integer division truncates the milliseconds, e.g. 1700000123456 becomes 1700000123; the
        // int cast holds while the seconds count stays below Integer.MAX_VALUE (2147483647).
        return (int) (getCurrentTime() / 1000);
    }

    public static long getTodayStartMillis() {
        long todayStartMillis;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 4315056)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, redirect, 4315056)).longValue();
        }
        // Reads the device clock, not getCurrentTime, so the corrected time plays no part here.
        long currentTimeMillis = System.currentTimeMillis();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting to a date-only string and parsing it back drops the time of day, giving
            // midnight in the default time zone; a moment at 14:30 local time parses back to 00:00
            // of the same day.
            todayStartMillis = format.parse(format.format(new Date(currentTimeMillis))).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure returns 0, which callers receive as the epoch rather than as an
            // error.
            todayStartMillis = 0;
        }
        return todayStartMillis;
    }

    /**
     * Exactly String, Integer and Float get their own names, arrays get the component's simple
     * name plus [], so an int array gives int[] and a two-level Integer array (component
     * Integer[]) gives Integer[][]; anything else, such as Long or Double, is Object, and null
     * gives null.
     */
    public static String getTypeName(Object value) {
        Object[] objArr = {value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 12874932)) {
            return (String) PatchProxy.accessDispatch(objArr, null, redirect, 12874932);
        } else if (value == null) {
            return null;
        } else {
            if (value instanceof String) {
                return "String";
            }
            if (value instanceof Integer) {
                return "Integer";
            }
            if (value instanceof Float) {
                return "Float";
            }
            if (value.getClass().isArray()) {
                return value.getClass().getComponentType().getSimpleName() + "[]";
            }
            return "Object";
        }
    }

    /**
     * Shallow-copies arrays whose label is one of twelve recognised names; other arrays and
     * non-arrays return the same reference. For two-level forms only the outer array is new, so
     * writing copy[0][0] also changes the input's first row.
     */
    public static Object copyArray(Object array) {
        Object[] objArr = {array};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 6894073)) {
            return PatchProxy.accessDispatch(objArr, null, redirect, 6894073);
        } else if (array == null || !array.getClass().isArray()) {
            return array;
        } else {
            // Built the same way as getTypeName's array label, so a long[], double[] or Long[]
            // misses every case and is returned uncopied.
            String simpleName = array.getClass().getComponentType().getSimpleName();
            String arrayTypeName = simpleName + "[]";
            if (TextUtils.isEmpty(arrayTypeName)) {
                return array;
            }
            int typeIndex;
            // The first switch maps the label to an index and the second casts to the matching
            // array type; both tables must change together when a type is added.
            switch (arrayTypeName) {
                case "String[]":
                    typeIndex = 0;
                    break;
                case "int[]":
                    typeIndex = 1;
                    break;
                case "Integer[]":
                    typeIndex = 2;
                    break;
                case "float[]":
                    typeIndex = 3;
                    break;
                case "Float[]":
                    typeIndex = 4;
                    break;
                case "Object[]":
                    typeIndex = 5;
                    break;
                case "int[][]":
                    typeIndex = 6;
                    break;
                case "Integer[][]":
                    typeIndex = 7;
                    break;
                case "float[][]":
                    typeIndex = 8;
                    break;
                case "Float[][]":
                    typeIndex = 9;
                    break;
                case "String[][]":
                    typeIndex = 10;
                    break;
                case "Object[][]":
                    typeIndex = 11;
                    break;
                default:
                    typeIndex = -1;
                    break;
            }
            switch (typeIndex) {
                case 0:
                    // Arrays.copyOf with the full length keeps every element; for object arrays
                    // the element references are shared, not duplicated.
                    return Arrays.copyOf((String[]) array, ((String[]) array).length);
                case 1:
                    return Arrays.copyOf((int[]) array, ((int[]) array).length);
                case 2:
                    return Arrays.copyOf((Integer[]) array, ((Integer[]) array).length);
                case 3:
                    return Arrays.copyOf((float[]) array, ((float[]) array).length);
                case 4:
                    return Arrays.copyOf((Float[]) array, ((Float[]) array).length);
                case 5:
                    return Arrays.copyOf((Object[]) array, ((Object[]) array).length);
                case 6:
                    return Arrays.copyOf((int[][]) array, ((int[][]) array).length);
                case 7:
                    return Arrays.copyOf((Integer[][]) array, ((Integer[][]) array).length);
                case 8:
                    return Arrays.copyOf((float[][]) array, ((float[][]) array).length);
                case 9:
                    return Arrays.copyOf((Float[][]) array, ((Float[][]) array).length);
                case 10:
                    return Arrays.copyOf((String[][]) array, ((String[][]) array).length);
                case 11:
                    return Arrays.copyOf((Object[][]) array, ((Object[][]) array).length);
                default:
                    return array;
            }
        }
    }

    public static void logReplay(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 15883320)) {
            PatchProxy.accessDispatch(objArr, null, redirect, 15883320);
        } else if (!TextUtils.isEmpty(message)) {
            Logger2.info("FEATURE_RECORD_REPLAY", message);
        }
    }

    public static String decrypt(String cipherText) {
        Object[] objArr = {cipherText};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 13554472)) {
            return (String) PatchProxy.accessDispatch(objArr, null, redirect, 13554472);
        } else if (TextUtils.isEmpty(cipherText)) {
            return "";
        } else {
            return AesDecryptor.decrypt("YOUR_SECRET_KEY", cipherText);
        }
    }

    public static boolean isDaemonProcess() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 7723332)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, redirect, 7723332)).booleanValue();
        }
        String processName = ProcessUtils2.getProcessName();
        // True only when the process name ends in :daemon; a null name gives false.
        return processName != null && processName.endsWith(":daemon");
    }

    /**
     * Same reference, including both null, is true; one null or different outer lengths is false;
     * otherwise each row pair goes through Arrays.equals, which treats two null rows as equal and
     * compares row elements with equals, so nested arrays inside a row match only by reference.
     */
    public static boolean arrayEquals2D(Object[][] first, Object[][] second) {
        Object[] objArr = {first, second};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 5706820)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, redirect, 5706820)).booleanValue();
        } else if (first == second) {
            return true;
        } else {
            if (first == null || second == null) {
                return false;
            }
            if (first.length != second.length) {
                return false;
            }
            for (int i = 0; i < first.length; i++) {
                if (!Arrays.equals(first[i], second[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    public static String getUserId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 3460646)) {
            return (String) PatchProxy.accessDispatch(objArr, null, redirect, 3460646);
        }
        // Lookup order: encrypted new key, plain new key holding a long, encrypted old key, plain
        // old key; the first key present wins and null means none of the four exists.
        String key = "after_crypto_" + "sp_bm_user_id";
        if (DataBoardCore.getInstance().contains(key)) {
            // An empty stored ciphertext gives an empty id from decrypt, not null.
            return decrypt(DataBoardCore.getInstance().getString(key, ""));
        } else if (DataBoardCore.getInstance().contains("sp_bm_user_id")) {
            // This key holds a long, so a stored 12345 comes back as the text 12345.
            return String.valueOf(DataBoardCore.getInstance().getLong("sp_bm_user_id", 0L));
        } else {
            String legacyKey = "after_crypto_" + "bm_user_id";
            if (DataBoardCore.getInstance().contains(legacyKey)) {
                return decrypt(DataBoardCore.getInstance().getString(legacyKey, ""));
            } else if (DataBoardCore.getInstance().contains("bm_user_id")) {
                return DataBoardCore.getInstance().getString("bm_user_id", "");
            } else {
                return null;
            }
        }
    }

    /**
     * Appends a separator after every part and then removes the last character, so {a, b} with a
     * comma gives a,b and {""} gives an empty string; a null element is appended as the text null.
     */
    public static String join(String[] parts, char separator) {
        Object[] objArr = {parts, new Character(separator)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 16565552)) {
            return (String) PatchProxy.accessDispatch(objArr, null, redirect, 16565552);
        }
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
            sb.append(separator);
        }
        // Only an empty parts array leaves the builder empty, and then there is no trailing
        // separator to remove.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public static String getLocationJson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 14912522)) {
            return (String) PatchProxy.accessDispatch(objArr, null, redirect, 14912522);
        }
        ArrayMap arrayMap = new ArrayMap();
        // Both features are requested from getHistoricalFeatureVersion with argument 1; the result
        // is used only when each value is an array.
        Object latitudes = FeatureManager.getInstance().getHistoricalFeatureVersion("_latitude", 1);
        Object longitudes = FeatureManager.getInstance().getHistoricalFeatureVersion("_longitude", 1);
        if (latitudes == null || !latitudes.getClass().isArray() || longitudes == null || !longitudes.getClass().isArray()) {
            return "";
        }
        // Only index 0 of each array is read; an empty array makes Array.get throw out of this
        // method. The map then becomes JSON with longitude and latitude keys, gzip-compressed and
        // Base64-encoded.
        Object latitude = Array.get(latitudes, 0);
        arrayMap.put("longitude", Array.get(longitudes, 0));
        arrayMap.put("latitude", latitude);
        return GzipUtils.compressToBase64(JsonUtils.toJson2(arrayMap));
    }

    public static String getFileDigest(String filePath) {
        Object[] objArr = {filePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 3923643)) {
            return (String) PatchProxy.accessDispatch(objArr, null, redirect, 3923643);
        }
        // Returns the decimal text of PythonPackageUtils.getPythonSize for the path; a null or
        // empty path, or any Throwable from that call (logged under Digest), gives an empty
        // string.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                return String.valueOf(PythonPackageUtils.getPythonSize(new File(filePath)));
            } catch (Throwable throwable) {
                Logger2.error("Digest", throwable);
            }
        }
        return "";
    }

    // Returns 1 when the value is present and non-empty down to a nesting depth of 2, otherwise 0.
    public static int validate(Object value, int depth) {
        Object[] objArr = {value, new Integer(depth)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 6506360)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, redirect, 6506360)).intValue();
        } else if (depth > 2) {
            return 0;
        } else {
            if (value == null) {
                return 0;
            }
            // NaN and infinite Floats count as missing; Double values are not tested here and
            // reach the plain-object branch, which returns 1.
            if ((value instanceof Float) && (Float.isNaN(((Float) value).floatValue()) || Float.isInfinite(((Float) value).floatValue()))) {
                return 0;
            }
            if ((value instanceof String) && TextUtils.isEmpty(value.toString())) {
                return 0;
            }
            if (value instanceof List) {
                if (((List) value).isEmpty()) {
                    return 0;
                }
                // Stops at the first element scoring 0; otherwise every element scored 1 and 1 is
                // returned.
                int result = 1;
                for (Object item : (List) value) {
                    // Elements are checked one level deeper. With a top call at depth 0, [[[1]]]
                    // fails because the innermost 1 is reached at depth 3, which the depth > 2 guard
                    // rejects.
                    result = validate(item, depth + 1);
                    if (result == 0) {
                        return result;
                    }
                }
                return result;
            } else if (!value.getClass().isArray()) {
                // Any other object, such as an Integer, a Double, a non-empty String or a Map,
                // counts as present.
                return 1;
            } else {
                int length = Array.getLength(value);
                // Empty arrays count as missing like empty lists; primitive elements are boxed by
                // Array.get, so a float array holding NaN, e.g. {1f, NaN}, scores 0 on its second
                // element.
                if (length <= 0) {
                    return 0;
                }
                int result = 1;
                for (int index = 0; index < length; index++) {
                    result = validate(Array.get(value, index), depth + 1);
                    if (result == 0) {
                        return 0;
                    }
                }
                return result;
            }
        }
    }

    public static double variance(Number[] numbers) {
        Object[] objArr = {numbers};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 5780679)) {
            return ((Double) PatchProxy.accessDispatch(objArr, null, redirect, 5780679)).doubleValue();
        }
        try {
            // Population variance: squared deviations from the mean divided by n, not n - 1. For
            // {2, 4, 6}: mean 4, squared deviations 4, 0 and 4, sum 8, result 8/3, about 2.667.
            double sum = 0.0d;
            for (Number number : numbers) {
                sum += number.doubleValue();
            }
            double mean = sum / ((double) numbers.length);
            double squaredDiffSum = 0.0d;
            for (Number number : numbers) {
                squaredDiffSum += Math.pow(number.doubleValue() - mean, 2.0d);
            }
            return squaredDiffSum / ((double) numbers.length);
        } catch (Exception unused) {
            // A null array or null element throws inside the try and yields -1, which no real
            // variance can equal since it is never negative; an empty array divides 0 by 0 and
            // returns NaN without throwing.
            return -1.0d;
        }
    }

    // Checks each element against the range at the same index: 1 if all are inside, 0 or -1 otherwise.
    public static int checkRanges(Object values, List<Double[]> ranges) {
        Object[] objArr = {values, ranges};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 2319366)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, redirect, 2319366)).intValue();
        } else if (ranges == null || values == null) {
            // Null input or range list gives -1, the same code checkRange returns for a malformed
            // range.
            return -1;
        } else {
            int size = ranges.size();
            int i = 0;
            // Only the first ranges.size() elements are checked and extra values are ignored; an
            // empty range list passes any list or array with 1. Values [5, 20] with ranges [[0,
            // 10], [0, 10]] score 1 then 0, so 0 is returned.
            if ((values instanceof List) && ((List) values).size() >= size) {
                for (int index = 0; index < size; index++) {
                    int result = checkRange(((List) values).get(index), ranges.get(index));
                    if (result < 1) {
                        // The first non-1 code is passed back unchanged, so a null or one-element
                        // range reaches the caller as -1 rather than 0.
                        return result;
                    }
                }
                return 1;
            } else if (values.getClass().isArray() && Array.getLength(values) >= size) {
                while (i < size) {
                    int result = checkRange(Array.get(values, i), ranges.get(i));
                    if (result < 1) {
                        return result;
                    }
                    i++;
                }
                return 1;
            } else {
                // Input that is neither a list nor an array, or has fewer elements than there are
                // ranges, fails with 0.
                return 0;
            }
        }
    }

    // Returns 1 if the number (or every number in a list or array) lies in [range[0], range[1]], 0 if not, -1 for a bad range.
    public static int checkRange(Object input, Double[] range) {
        Object[] objArr = {input, range};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 13499115)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, redirect, 13499115)).intValue();
        } else if (range == null || range.length < 2) {
            return -1;
        } else {
            // These unboxings run before the try block, so a null bound throws to the caller
            // instead of producing a code.
            double min = range[0].doubleValue();
            double max = range[1].doubleValue();
            try {
                if (input instanceof Number) {
                    // Both bounds are inclusive. A value equal to range[0] or range[1] counts as
                    // inside.
                    if (((Number) input).doubleValue() >= min && ((Number) input).doubleValue() <= max) {
                        return 1;
                    }
                    return 0;
                } else if (input instanceof List) {
                    // An empty list keeps the initial 1 and passes; a null or non-Number element
                    // throws and the catch below turns it into 0.
                    int inRange = 1;
                    for (Object item : (List) input) {
                        double value = ((Number) item).doubleValue();
                        inRange = value < min || value > max ? 0 : 1;
                        if (inRange == 0) {
                            break;
                        }
                    }
                    return inRange;
                } else {
                    if (input != null) {
                        if (input.getClass().isArray()) {
                            // Primitive and boxed arrays both work because Array.get boxes each
                            // element; an empty array passes with 1, like an empty list.
                            int inRange = 1;
                            for (int i = 0; i < Array.getLength(input); i++) {
                                double element = ((Number) Array.get(input, i)).doubleValue();
                                if (element < min || element > max) {
                                    inRange = 0;
                                } else {
                                    inRange = 1;
                                }
                                if (inRange == 0) {
                                    break;
                                }
                            }
                            return inRange;
                        }
                    }
                    // Null input and other objects, such as a String, fail with 0.
                    return 0;
                }
            } catch (Exception unused) {
                return 0;
            }
        }
    }

    public static int gcdAll(Integer[] numbers) {
        Object[] objArr = {numbers};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 2265015)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, redirect, 2265015)).intValue();
        } else if (numbers == null || numbers.length <= 0) {
            // Null or empty input gives 1; a single element is returned unchanged, even if it is 0
            // or negative.
            return 1;
        } else {
            int result = numbers[0].intValue();
            for (int i = 1; i < numbers.length; i++) {
                // Folds gcd from the left: {12, 18, 8} gives gcd(12, 18) = 6, then gcd(6, 8) = 2.
                result = gcd(result, numbers[i].intValue());
            }
            return result;
        }
    }

    public static int gcd(int x, int y) {
        Object[] objArr = {new Integer(x), new Integer(y)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 6446419)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, redirect, 6446419)).intValue();
        }
        // Euclid's algorithm by remainders: gcd(48, 18) steps through (18, 12), (12, 6), (6, 0)
        // and returns 6; gcd(x, 0) returns x. Java's % keeps the dividend's sign, so gcd(4, -6)
        // returns -2.
        while (y != 0) {
            int remainder = x % y;
            x = y;
            y = remainder;
        }
        return x;
    }
}
