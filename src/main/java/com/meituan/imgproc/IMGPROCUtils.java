/*
 * Exposes a native image library to Java through one shared object whose wrappers take
 * ByteBuffers, hand their backing arrays to JNI methods and wrap each returned array in a new
 * buffer. Every wrapper first asks PatchProxy whether to divert the call; if it says yes, the
 * wrapper returns what accessDispatch yields and does nothing else. Otherwise it times the native
 * call in wall-clock milliseconds and reports the figure to ImgProcMonitor under the native
 * method's name. The library loads in the static initializer, and getInstance both builds the
 * shared object and runs init, which passes the context on to ImgProcMonitor.
 */
package com.meituan.imgproc;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * 封装op库的接口
 */
public class IMGPROCUtils {
    /**
     * Holds the object built by getInstance. It stays null until the first getInstance call that
     * is not diverted by PatchProxy, and since it is public and not final, other code can read or
     * replace it directly.
     */
    public static IMGPROCUtils instance = null;
    // Robust补丁重定向入口
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        // Runs once, when the class is initialized, so the library is in place before any native
        // method below can run. On Android the name maps to libIMGPROCUtils.so.
        try {
            System.loadLibrary("IMGPROCUtils");
        } catch (Throwable throwable) {
            // A load failure is only printed, so the class still initializes and getInstance still
            // works; the native methods then stay unbound, and each call to one throws
            // UnsatisfiedLinkError.
            throwable.printStackTrace();
        }
    }

    /**
     * Builds the shared object lazily. The outer null check skips the lock once the object exists.
     * The inner check stops a thread that waited on the class lock from making a second object
     * after another thread already made one. The context is not stored here; it only goes to init.
     */
    public static IMGPROCUtils getInstance(Context context) {
        Object[] args = {context};
        // PatchProxy gets the arguments, a null target because this method is static, the redirect
        // field and a constant of this method's own. When isSupport is true, the dispatched result
        // is cast and returned, and neither the object creation nor init below runs.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5193496)) {
            return (IMGPROCUtils) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5193496);
        }
        if (instance == null) {
            synchronized (IMGPROCUtils.class) {
                if (instance == null) {
                    instance = new IMGPROCUtils();
                }
            }
        }
        // init runs on every non-diverted getInstance call, not only the one that creates the
        // object, so ImgProcMonitor receives each caller's context. Code that keeps a reference to
        // the object and stops calling getInstance no longer reaches init.
        init(context);
        return instance;
    }

    /**
     * 初始化打点监控
     */
    public static void init(Context context) {
        // The same divert check as in getInstance, with its own constant. A diverted call returns
        // at once and ImgProcMonitor is left untouched.
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12328797)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12328797);
            return;
        }
        // Passes the context together with two identical string arguments. Because getInstance
        // calls init each time, this line can run many times over the life of the process.
        ImgProcMonitor.getInstance().init(context, "0.0.24", "0.0.24");
    }

    /**
     * gray图片的resize
     */
    public ByteBuffer resizeGrayBuffer(ByteBuffer input, int srcWidth, int srcHeight, int srcStride, int srcX,
                                       int srcY, int srcCropWidth, int srcCropHeight, int dstWidth, int dstHeight, int dstStride, int dstX,
                                       int dstY, int dstCropWidth, int dstCropHeight, int interpolation) {
        // The args array lists the parameters in signature order and is what accessDispatch
        // receives on a diverted call. It is built on every call, diverted or not, so it must stay
        // in step with the parameter list when parameters change.
        Object[] args = {input, srcWidth, srcHeight, srcStride, srcX, srcY, srcCropWidth, srcCropHeight, dstWidth,
                dstHeight, dstStride, dstX, dstY, dstCropWidth, dstCropHeight, interpolation};
        // Instance wrappers pass this as the target, where the static methods above pass null.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6790175)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6790175);
        }
        // currentTimeMillis is the wall clock at millisecond resolution. A call that finishes
        // within the same millisecond records 0, and a clock change during the call skews the
        // figure. The span covers input.array(), the native call and the wrap.
        long start = System.currentTimeMillis();
        // input.array() needs a heap buffer with an accessible array. A direct buffer throws
        // UnsupportedOperationException and a read-only one throws ReadOnlyBufferException before
        // the native code runs, and then no duration is recorded. The whole backing array is
        // passed, ignoring position, limit and arrayOffset: a buffer sliced at index 4 of a
        // 100-byte array still sends all 100 bytes from index 0.
        ByteBuffer output = ByteBuffer.wrap(
                resizeGray(input.array(), srcWidth, srcHeight, srcStride, srcX, srcY, srcCropWidth, srcCropHeight,
                        dstWidth, dstHeight, dstStride, dstX, dstY, dstCropWidth, dstCropHeight, interpolation));
        // The elapsed time is taken right after ByteBuffer.wrap, so a null result from the native
        // code, which makes wrap throw NullPointerException, leaves this line and the record below
        // unreached.
        long duration = System.currentTimeMillis() - start;
        // Records the elapsed milliseconds under the native method's name; for example, a start of
        // 1000 and an end of 1012 report 12 for "resizeGray". Every wrapper here records under the
        // name of the native method it calls.
        ImgProcMonitor.getInstance().recordDuration("resizeGray", duration);
        // The returned buffer wraps the native result with position 0 and limit and capacity equal
        // to the array length. Its size is whatever the native code produced, not a value worked
        // out from dstWidth, dstHeight or dstStride in Java.
        return output;
    }

    /**
     * RGB格式的图片resize
     */
    public ByteBuffer resizeRGBBuffer(ByteBuffer input, int srcWidth, int srcHeight, int srcStride, int srcX, int srcY,
                                      int srcCropWidth, int srcCropHeight, int dstWidth, int dstHeight, int dstStride, int dstX, int dstY,
                                      int dstCropWidth, int dstCropHeight, int interpolation) {
        // Matches resizeGrayBuffer argument for argument; only the native method, the divert
        // constant and the record name differ. The interpolation int reaches the native code
        // unchanged, with no range check in Java.
        Object[] args = {input, srcWidth, srcHeight, srcStride, srcX, srcY, srcCropWidth, srcCropHeight, dstWidth,
                dstHeight, dstStride, dstX, dstY, dstCropWidth, dstCropHeight, interpolation};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2100154)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2100154);
        }
        long start = System.currentTimeMillis();
        // The sixteen values go to resizeRGB in the same order as the wrapper's own parameters, so
        // the two parameter lists can be read side by side.
        ByteBuffer output = ByteBuffer.wrap(resizeRGB(input.array(), srcWidth, srcHeight, srcStride, srcX, srcY,
                srcCropWidth, srcCropHeight, dstWidth, dstHeight, dstStride, dstX, dstY, dstCropWidth, dstCropHeight,
                interpolation));

        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("resizeRGB", duration);

        return output;
    }

    /**
     * BGR格式图片的resize
     */
    public ByteBuffer resizeBGRBuffer(ByteBuffer input, int srcWidth, int srcHeight, int srcStride, int srcX, int srcY,
                                      int srcCropWidth, int srcCropHeight, int dstWidth, int dstHeight, int dstStride, int dstX, int dstY,
                                      int dstCropWidth, int dstCropHeight, int interpolation) {
        // Same argument list and order as the RGB wrapper; only the native method called and the
        // record name tell the two apart.
        Object[] args = {input, srcWidth, srcHeight, srcStride, srcX, srcY, srcCropWidth, srcCropHeight, dstWidth,
                dstHeight, dstStride, dstX, dstY, dstCropWidth, dstCropHeight, interpolation};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1161092)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1161092);
        }
        long start = System.currentTimeMillis();
        // Java does nothing to check that the crop rectangles fit inside the source or destination
        // sizes; whatever limits apply are left to resizeBGR.
        ByteBuffer output = ByteBuffer.wrap(resizeBGR(input.array(), srcWidth, srcHeight, srcStride, srcX, srcY,
                srcCropWidth, srcCropHeight, dstWidth, dstHeight, dstStride, dstX, dstY, dstCropWidth, dstCropHeight,
                interpolation));

        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("resizeBGR", duration);

        return output;
    }

    /**
     * RGBA格式图片的resize
     */
    public ByteBuffer resizeRGBABuffer(ByteBuffer input, int srcWidth, int srcHeight, int srcStride, int srcX, int srcY,
                                       int srcCropWidth, int srcCropHeight, int dstWidth, int dstHeight, int dstStride, int dstX, int dstY,
                                       int dstCropWidth, int dstCropHeight, int interpolation) {
        // Same shape as the other per-format resize wrappers. The bytes per pixel are fixed by
        // which native method is called, not passed as an argument.
        Object[] args = {input, srcWidth, srcHeight, srcStride, srcX, srcY, srcCropWidth, srcCropHeight, dstWidth,
                dstHeight, dstStride, dstX, dstY, dstCropWidth, dstCropHeight, interpolation};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7692507)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7692507);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(resizeRGBA(input.array(), srcWidth, srcHeight, srcStride, srcX, srcY,
                srcCropWidth, srcCropHeight, dstWidth, dstHeight, dstStride, dstX, dstY, dstCropWidth, dstCropHeight,
                interpolation));

        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("resizeRGBA", duration);

        return output;
    }

    /**
     * Unlike the other resize wrappers, this takes a caller-supplied output buffer and no
     * srcStride, and it orders its parameters differently: output and destination sizes come
     * before the source crop, and imageDepth and pixelChannel before interpolation. Its parameter
     * order matches the resizeArea native exactly.
     */
    public ByteBuffer resizeAreaBuffer(ByteBuffer input, int srcWidth, int srcHeight,
                                       ByteBuffer output, int dstWidth, int dstHeight, int dstStride, int srcX, int srcY,
                                       int srcCropWidth, int srcCropHeight, int dstX, int dstY, int dstCropWidth,
                                       int dstCropHeight, int imageDepth, int pixelChannel, int interpolation) {
        Object[] args = {input, srcWidth, srcHeight, output, dstWidth, dstHeight, dstStride, srcX, srcY,
                srcCropWidth, srcCropHeight, dstX, dstY, dstCropWidth, dstCropHeight, imageDepth, pixelChannel,
                interpolation};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7855584)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7855584);
        }
        long start = System.currentTimeMillis();

        // Both arrays go to the native code, so output has the same heap-array needs as input, and
        // a null output throws NullPointerException before the native call. The returned buffer is
        // a new ByteBuffer around whatever array resizeArea returns, so it is a different object
        // from the output passed in, and that buffer's position and limit are left as they were.
        ByteBuffer _output = ByteBuffer.wrap(
                resizeArea(input.array(), srcWidth, srcHeight, output.array(), dstWidth, dstHeight, dstStride, srcX,
                        srcY, srcCropWidth, srcCropHeight, dstX, dstY, dstCropWidth, dstCropHeight, imageDepth,
                        pixelChannel, interpolation));

        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("resizeArea", duration);

        return _output;
    }

    /**
     * The general resize adds imageType before interpolation, and the native code reads it to
     * handle the format. No value is checked here, and the parameter order matches the resize
     * native one for one.
     */
    public ByteBuffer resizeBuffer(ByteBuffer input, int srcWidth, int srcHeight, int srcStride, int srcX, int srcY,
                                   int srcCropWidth, int srcCropHeight, int dstWidth, int dstHeight, int dstStride, int dstX, int dstY,
                                   int dstCropWidth, int dstCropHeight, int imageType, int interpolation) {
        Object[] args = {input, srcWidth, srcHeight, srcStride, srcX, srcY, srcCropWidth, srcCropHeight, dstWidth,
                dstHeight, dstStride, dstX, dstY, dstCropWidth, dstCropHeight, imageType, interpolation};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12827208)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12827208);
        }
        // Recorded under "resize", separately from the per-format resize names, so format-specific
        // and general calls show up as different operations.
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(
                resize(input.array(), srcWidth, srcHeight, srcStride, srcX, srcY, srcCropWidth, srcCropHeight, dstWidth,
                        dstHeight, dstStride, dstX, dstY, dstCropWidth, dstCropHeight, imageType, interpolation));

        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("resize", duration);

        return output;
    }

    /**
     * YUV图片的resize
     */
    public ByteBuffer resizeNV12Buffer(ByteBuffer input, int srcWidth, int srcHeight, int srcStride, int srcX, int srcY,
                                       int srcCropWidth, int srcCropHeight, int dstWidth, int dstHeight, int dstStride, int dstX, int dstY,
                                       int dstCropWidth, int dstCropHeight, int interpolation) {
        // Takes the same parameters as the RGB-style wrappers. Any rules the native code has about
        // even sizes or stride for the two-plane layout are not checked in Java.
        Object[] args = {input, srcWidth, srcHeight, srcStride, srcX, srcY, srcCropWidth, srcCropHeight, dstWidth,
                dstHeight, dstStride, dstX, dstY, dstCropWidth, dstCropHeight, interpolation};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10821345)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10821345);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(resizeNV12(input.array(), srcWidth, srcHeight, srcStride, srcX, srcY,
                srcCropWidth, srcCropHeight, dstWidth, dstHeight, dstStride, dstX, dstY, dstCropWidth, dstCropHeight,
                interpolation));

        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("resizeNV12", duration);

        return output;
    }

    /**
     * YUV图片的resize
     */
    public ByteBuffer resizeNV21Buffer(ByteBuffer input, int srcWidth, int srcHeight, int srcStride, int srcX, int srcY,
                                       int srcCropWidth, int srcCropHeight, int dstWidth, int dstHeight, int dstStride, int dstX, int dstY,
                                       int dstCropWidth, int dstCropHeight, int interpolation) {
        // Same as resizeNV12Buffer apart from the native method, the divert constant and the
        // record name.
        Object[] args = {input, srcWidth, srcHeight, srcStride, srcX, srcY, srcCropWidth, srcCropHeight, dstWidth,
                dstHeight, dstStride, dstX, dstY, dstCropWidth, dstCropHeight, interpolation};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5277336)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5277336);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(resizeNV21(input.array(), srcWidth, srcHeight, srcStride, srcX, srcY,
                srcCropWidth, srcCropHeight, dstWidth, dstHeight, dstStride, dstX, dstY, dstCropWidth, dstCropHeight,
                interpolation));

        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("resizeNV21", duration);

        return output;
    }

    /**
     * The conversion wrappers take only width and height, with no stride, crop or output buffer,
     * so the whole backing array is converted and the output size is set by the native code.
     */
    public ByteBuffer convertRGBToGray(ByteBuffer input, int imageWidth, int imageHeight) {
        Object[] args = {input, imageWidth, imageHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15940156)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15940156);
        }
        long start = System.currentTimeMillis();
        // The wrapper does not check the input length against imageWidth and imageHeight; a
        // mismatch is left to RGBToGray.
        ByteBuffer output = ByteBuffer.wrap(RGBToGray(input.array(), imageWidth, imageHeight));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("RGBToGray", duration);

        return output;
    }

    /**
     * Same three-argument pattern. The layout of the bytes in the result comes from the native
     * code alone; Java only wraps the array.
     */
    public ByteBuffer convertRGBToNV21(ByteBuffer input, int imageWidth, int imageHeight) {
        Object[] args = {input, imageWidth, imageHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14498469)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14498469);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(RGBToNV21(input.array(), imageWidth, imageHeight));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("RGBToNV21", duration);

        return output;
    }

    /**
     * Differs from convertRGBToNV21 only in which native method runs and the name the time is
     * recorded under.
     */
    public ByteBuffer convertRGBToNV12(ByteBuffer input, int imageWidth, int imageHeight) {
        Object[] args = {input, imageWidth, imageHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6328519)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6328519);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(RGBToNV12(input.array(), imageWidth, imageHeight));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("RGBToNV12", duration);

        return output;
    }

    /**
     * Channel-reordering conversion with the same argument list; like the others it returns a
     * fresh wrapper and leaves the input buffer's position unchanged.
     */
    public ByteBuffer convertRGBToBGR(ByteBuffer input, int imageWidth, int imageHeight) {
        Object[] args = {input, imageWidth, imageHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5242195)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5242195);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(RGBToBGR(input.array(), imageWidth, imageHeight));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("RGBToBGR", duration);

        return output;
    }

    /**
     * Same pattern. The size of the result comes from the array RGBToRGBA returns, not from a
     * length worked out in Java.
     */
    public ByteBuffer convertRGBToRGBA(ByteBuffer input, int imageWidth, int imageHeight) {
        Object[] args = {input, imageWidth, imageHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7231085)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7231085);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(RGBToRGBA(input.array(), imageWidth, imageHeight));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("RGBToRGBA", duration);

        return output;
    }

    // BGR2xx
    public ByteBuffer convertBGRToGray(ByteBuffer input, int imageWidth, int imageHeight) {
        // The BGR family repeats the RGB family's pattern with BGR-named native methods and record
        // names.
        Object[] args = {input, imageWidth, imageHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9293841)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9293841);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(BGRToGray(input.array(), imageWidth, imageHeight));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("BGRToGray", duration);

        return output;
    }


    /**
     * Takes the same arguments as convertBGRToNV21NCNN but calls a different native method and
     * records under a different name, so the two conversions are timed separately.
     */
    public ByteBuffer convertBGRToNV21(ByteBuffer input, int imageWidth, int imageHeight) {
        Object[] args = {input, imageWidth, imageHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10034252)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10034252);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(BGRToNV21(input.array(), imageWidth, imageHeight));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("BGRToNV21", duration);

        return output;
    }

    /**
     * BGR转NV21，用于NCNN输入数据
     */
    public ByteBuffer convertBGRToNV21NCNN(ByteBuffer input, int imageWidth, int imageHeight) {
        // The arguments and the steps are the same as convertBGRToNV21; only the native method,
        // the divert constant and the record name change.
        Object[] args = {input, imageWidth, imageHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4025976)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4025976);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(BGRToNV21NCNN(input.array(), imageWidth, imageHeight));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("BGRToNV21NCNN", duration);

        return output;
    }

    /**
     * Same pattern as the other BGR conversions, recorded as "BGRToNV12".
     */
    public ByteBuffer convertBGRToNV12(ByteBuffer input, int imageWidth, int imageHeight) {
        Object[] args = {input, imageWidth, imageHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5361204)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5361204);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(BGRToNV12(input.array(), imageWidth, imageHeight));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("BGRToNV12", duration);

        return output;
    }

    /**
     * Same pattern; the record name "BGRToRGB" keeps it apart from the "RGBToBGR" figures, even if
     * the two natives do the same kind of work.
     */
    public ByteBuffer convertBGRToRGB(ByteBuffer input, int imageWidth, int imageHeight) {
        Object[] args = {input, imageWidth, imageHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3298509)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3298509);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(BGRToRGB(input.array(), imageWidth, imageHeight));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("BGRToRGB", duration);

        return output;
    }

    /**
     * Same pattern, recorded as "BGRToRGBA".
     */
    public ByteBuffer convertBGRToRGBA(ByteBuffer input, int imageWidth, int imageHeight) {
        Object[] args = {input, imageWidth, imageHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15563435)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15563435);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(BGRToRGBA(input.array(), imageWidth, imageHeight));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("BGRToRGBA", duration);

        return output;
    }

    // RGBA2Others
    public ByteBuffer convertRGBAToGray(ByteBuffer input, int imageWidth, int imageHeight) {
        // The RGBA family follows the same pattern, with input arrays holding four bytes per pixel
        // as the native methods expect.
        Object[] args = {input, imageWidth, imageHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6007532)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6007532);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(RGBAToGray(input.array(), imageWidth, imageHeight));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("RGBAToGray", duration);

        return output;
    }


    /**
     * Same pattern, recorded as "RGBAToNV21".
     */
    public ByteBuffer convertRGBAToNV21(ByteBuffer input, int imageWidth, int imageHeight) {
        Object[] args = {input, imageWidth, imageHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5354544)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5354544);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(RGBAToNV21(input.array(), imageWidth, imageHeight));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("RGBAToNV21", duration);

        return output;
    }

    /**
     * Same pattern, recorded as "RGBAToNV12".
     */
    public ByteBuffer convertRGBAToNV12(ByteBuffer input, int imageWidth, int imageHeight) {
        Object[] args = {input, imageWidth, imageHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13293352)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13293352);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(RGBAToNV12(input.array(), imageWidth, imageHeight));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("RGBAToNV12", duration);

        return output;
    }

    /**
     * Same pattern, recorded as "RGBAToRGB"; the returned array's length is set by the native
     * code.
     */
    public ByteBuffer convertRGBAToRGB(ByteBuffer input, int imageWidth, int imageHeight) {
        Object[] args = {input, imageWidth, imageHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7716302)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7716302);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(RGBAToRGB(input.array(), imageWidth, imageHeight));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("RGBAToRGB", duration);

        return output;
    }

    /**
     * Same pattern, recorded as "RGBAToBGR".
     */
    public ByteBuffer convertRGBAToBGR(ByteBuffer input, int imageWidth, int imageHeight) {
        Object[] args = {input, imageWidth, imageHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6289560)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6289560);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(RGBAToBGR(input.array(), imageWidth, imageHeight));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("RGBAToBGR", duration);

        return output;
    }

    /**
     * The two-plane conversions also take only width and height, so the input array must already
     * hold both planes back to back as NV21ToRGB expects; nothing here checks its length.
     */
    public ByteBuffer convertNV21ToRGB(ByteBuffer input, int imageWidth, int imageHeight) {
        Object[] args = {input, imageWidth, imageHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9025284)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9025284);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(NV21ToRGB(input.array(), imageWidth, imageHeight));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("NV21ToRGB", duration);

        return output;
    }

    /**
     * Same pattern as convertNV21ToRGB, recorded as "NV21ToBGR".
     */
    public ByteBuffer convertNV21ToBGR(ByteBuffer input, int imageWidth, int imageHeight) {
        Object[] args = {input, imageWidth, imageHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8826930)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8826930);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(NV21ToBGR(input.array(), imageWidth, imageHeight));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("NV21ToBGR", duration);

        return output;
    }

    /**
     * Same pattern, calling NV12ToRGB and recording as "NV12ToRGB".
     */
    public ByteBuffer convertNV12ToRGB(ByteBuffer input, int imageWidth, int imageHeight) {
        Object[] args = {input, imageWidth, imageHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2543383)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2543383);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(NV12ToRGB(input.array(), imageWidth, imageHeight));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("NV12ToRGB", duration);

        return output;
    }

    /**
     * Same pattern, calling NV12ToBGR and recording as "NV12ToBGR".
     */
    public ByteBuffer convertNV12ToBGR(ByteBuffer input, int imageWidth, int imageHeight) {
        Object[] args = {input, imageWidth, imageHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10365830)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10365830);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(NV12ToBGR(input.array(), imageWidth, imageHeight));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("NV12ToBGR", duration);

        return output;
    }

    /**
     * The general rotate passes sizes in source-then-destination order, the same order as its
     * native declaration, and adds imageType, pixelByteCount and interpolation. The per-format
     * rotate wrappers below interleave widths and heights instead.
     */
    public ByteBuffer rotateBuffer(ByteBuffer input, int srcWidth, int srcHeight, int dstWidth, int dstHeight, int imageType, int pixelByteCount,
                                   int angle, int interpolation) {
        Object[] args = {input, srcWidth, srcHeight, dstWidth, dstHeight, imageType, pixelByteCount, angle,
                interpolation};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8721730)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8721730);
        }
        long start = System.currentTimeMillis();
        // The destination size comes from the caller, not from the angle. For a 90-degree turn of
        // a 640 by 480 image the caller passes 480 and 640 itself; nothing here works that out.
        ByteBuffer output = ByteBuffer.wrap(
                rotate(input.array(), srcWidth, srcHeight, dstWidth, dstHeight, imageType, pixelByteCount, angle, interpolation));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("rotate", duration);

        return output;
    }

    public ByteBuffer rotateBGRBuffer(ByteBuffer input, int srcWidth, int srcHeight, int angle, int dstWidth, int dstHeight) {
        // The args array follows this wrapper's own order, srcWidth, srcHeight, angle, dstWidth,
        // dstHeight, not the native order, so a diverted call receives the values in that order.
        Object[] args = {input, srcWidth, srcHeight, angle, dstWidth, dstHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8352979)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8352979);
        }
        long start = System.currentTimeMillis();
        // Values reach the native method by position, in the native declaration's order: srcWidth,
        // dstWidth, srcHeight, dstHeight, angle. Reordering the parameters of this wrapper or of
        // the native declaration changes which value the native code receives. The same holds for
        // the RGB, RGBA and Gray rotate wrappers.
        ByteBuffer output = ByteBuffer.wrap(
                rotateBGR(input.array(), srcWidth, dstWidth, srcHeight, dstHeight, angle));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("rotateBGR", duration);

        return output;
    }

    public ByteBuffer rotateRGBBuffer(ByteBuffer input, int srcWidth, int srcHeight, int angle, int dstWidth, int dstHeight) {
        // As in rotateBGRBuffer, the args array keeps the wrapper's parameter order and not the
        // native order.
        Object[] args = {input, srcWidth, srcHeight, angle, dstWidth, dstHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16034449)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16034449);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(
                rotateRGB(input.array(), srcWidth, dstWidth, srcHeight, dstHeight, angle));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("rotateRGB", duration);

        return output;
    }

    public ByteBuffer rotateRGBABuffer(ByteBuffer input, int srcWidth, int srcHeight, int angle, int dstWidth, int dstHeight) {
        // Same as the other per-format rotate wrappers, with its own divert constant and record
        // name.
        Object[] args = {input, srcWidth, srcHeight, angle, dstWidth, dstHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6376)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6376);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(
                rotateRGBA(input.array(), srcWidth, dstWidth, srcHeight, dstHeight, angle));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("rotateRGBA", duration);

        return output;
    }

    public ByteBuffer rotateGrayBuffer(ByteBuffer input, int srcWidth, int srcHeight, int angle, int dstWidth, int dstHeight) {
        // Same as the other per-format rotate wrappers; the data is passed without any per-pixel
        // size, which rotateGray fixes itself.
        Object[] args = {input, srcWidth, srcHeight, angle, dstWidth, dstHeight};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15553477)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15553477);
        }
        long start = System.currentTimeMillis();
        ByteBuffer output = ByteBuffer.wrap(
                rotateGray(input.array(), srcWidth, dstWidth, srcHeight, dstHeight, angle));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("rotateGray", duration);

        return output;
    }

    /**
     * 为图片添加边框
     */
    public ByteBuffer copyMakeBorderBuffer(ByteBuffer input, int imageWidth, int imageHeight, int top, int bottom,
                                           int left, int right, int borderType, byte borderValue) {
        // borderValue is a Java byte and so signed: a fill level above 127 is passed by casting,
        // for example (byte) 200, which holds -56 in Java but has the same bit pattern. How the
        // native code reads it is decided there.
        Object[] args = {input, imageWidth, imageHeight, top, bottom, left, right, borderType, borderValue};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3334749)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3334749);
        }
        long start = System.currentTimeMillis();
        // The four border widths go in top, bottom, left, right order, the same as the native
        // declaration; swapping any two changes which edge gets which width.
        ByteBuffer output = ByteBuffer.wrap(
                copyMakeBorder(input.array(), imageWidth, imageHeight, top, bottom, left, right, borderType,
                        borderValue));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("copyMakeBorder", duration);

        return output;
    }

    /**
     * borderValue is an int here, unlike the byte in copyMakeBorderBuffer. The matrix array goes
     * straight to the native code, so its length and element order must be what wrapAffine
     * expects; Java checks neither.
     */
    public ByteBuffer wrapAffineBuffer(ByteBuffer input, int srcImageWidth, int srcImageHeight, int dstImageWidth, int dstImageHeight,
                                       int channelNum, float[] matrix, int flag, int borderType, int borderValue, int matrixFlag) {
        Object[] args = {input, srcImageWidth, srcImageHeight, dstImageWidth, dstImageHeight, channelNum, matrix,
                flag, borderType, borderValue, matrixFlag};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5571894)) {
            return (ByteBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5571894);
        }
        long start = System.currentTimeMillis();
        // matrixFlag lands in the native's last parameter, declared as inverse; the value passes
        // through unchanged.
        ByteBuffer output = ByteBuffer.wrap(
                wrapAffine(input.array(), srcImageWidth, srcImageHeight, dstImageWidth, dstImageHeight, channelNum, matrix, flag, borderType,
                        borderValue, matrixFlag));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("wrapAffine", duration);

        return output;
    }

    /**
     * The only wrapper that returns a FloatBuffer. The native float array is wrapped as it is, so
     * the result's capacity equals the number of floats produced, and mean and scale are passed
     * with no length check.
     */
    public FloatBuffer subMeanMulScaleBuffer(ByteBuffer input, int numberPixel, int height, int channel, float[] mean, float[] scale, int c) {
        Object[] args = {input, numberPixel, height, channel, mean, scale, c};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13567234)) {
            return (FloatBuffer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13567234);
        }
        long start = System.currentTimeMillis();
        // FloatBuffer.wrap on a null result throws NullPointerException, just as ByteBuffer.wrap
        // does in the other wrappers, and then no duration is recorded.
        FloatBuffer output = FloatBuffer.wrap(
                subMeanMulScale(input.array(), numberPixel, height, channel, mean, scale, c));
        long duration = System.currentTimeMillis() - start;
        ImgProcMonitor.getInstance().recordDuration("subMeanMulScale", duration);

        return output;
    }

    /**
     * The native methods are instance methods, so they need an object, normally the one from
     * getInstance. Calling one directly skips both the PatchProxy check and the duration record
     * that the wrappers add.
     */
    public native byte[] RGBToGray(byte[] input, int imageWidth, int imageHeight);

    public native byte[] RGBToNV21(byte[] input, int imageWidth, int imageHeight);

    public native byte[] RGBToNV12(byte[] input, int imageWidth, int imageHeight);

    public native byte[] RGBToBGR(byte[] input, int imageWidth, int imageHeight);

    public native byte[] RGBToRGBA(byte[] input, int imageWidth, int imageHeight);

    // BGR2xx
    public native byte[] BGRToGray(byte[] input, int imageWidth, int imageHeight);

    public native byte[] BGRToNV21(byte[] input, int imageWidth, int imageHeight);

    public native byte[] BGRToNV21NCNN(byte[] input, int imageWidth, int imageHeight);

    public native byte[] BGRToNV12(byte[] input, int imageWidth, int imageHeight);

    public native byte[] BGRToRGB(byte[] input, int imageWidth, int imageHeight);

    public native byte[] BGRToRGBA(byte[] input, int imageWidth, int imageHeight);

    // RGBA2Others
    public native byte[] RGBAToGray(byte[] input, int imageWidth, int imageHeight);

    public native byte[] RGBAToNV21(byte[] input, int imageWidth, int imageHeight);

    public native byte[] RGBAToNV12(byte[] input, int imageWidth, int imageHeight);

    public native byte[] RGBAToRGB(byte[] input, int imageWidth, int imageHeight);

    public native byte[] RGBAToBGR(byte[] input, int imageWidth, int imageHeight);

    // yuv
    public native byte[] NV21ToRGB(byte[] input, int imageWidth, int imageHeight);

    public native byte[] NV21ToBGR(byte[] input, int imageWidth, int imageHeight);

    public native byte[] NV12ToRGB(byte[] input, int imageWidth, int imageHeight);

    public native byte[] NV12ToBGR(byte[] input, int imageWidth, int imageHeight);

    /**
     * This parameter order is the one rotateBuffer passes, with the sizes in
     * source-then-destination order.
     */
    public native byte[] rotate(byte[] input, int srcWidth, int srcHeight, int dstWidth, int dstHeight, int imageType, int pixelByteCount, int angle, int interpolation);

    /**
     * The per-format rotate natives share one parameter list. The wrappers pass values by position
     * in this order.
     */
    public native byte[] rotateBGR(byte[] input, int srcWidth, int dstWidth, int srcHeight, int dstHeight, int angle);

    public native byte[] rotateRGB(byte[] input, int srcWidth, int dstWidth, int srcHeight, int dstHeight, int angle);

    public native byte[] rotateRGBA(byte[] input, int srcWidth, int dstWidth, int srcHeight, int dstHeight, int angle);

    public native byte[] rotateGray(byte[] input, int srcWidth, int dstWidth, int srcHeight, int dstHeight, int angle);

    /**
     * Takes the border value as a byte, so callers that start from an int have to narrow it first.
     */
    public native byte[] copyMakeBorder(byte[] input, int imageWidth, int imageHeight, int top, int bottom, int left,
                                         int right, int borderType, byte borderValue);

    /**
     * The last parameter is declared as inverse; wrapAffineBuffer fills it from its matrixFlag
     * argument.
     */
    public native byte[] wrapAffine(byte[] input, int srcWidth, int srcHeight, int dstWidth, int dstHeight, int channelNum, float[] matrix, int flag, int borderType, int borderValue, int inverse);

    /**
     * Returns floats rather than bytes, which is why its wrapper builds a FloatBuffer.
     */
    public native float[] subMeanMulScale(byte[] input, int numberPixel, int height, int channel, float[] mean, float[] scale, int c);

    /**
     * The parameter list matches resizeBuffer in order, so each wrapper argument lands in the
     * native parameter of the same name.
     */
    public native byte[] resize(byte[] input, int srcWidth, int srcHeight, int srcStride, int srcX, int srcY,
                                 int srcCropWidth, int srcCropHeight, int dstWidth, int dstHeight, int dstStride, int dstX, int dstY, int dstCropWidth,
                                 int dstCropHeight, int imageType, int interpolation);

    /**
     * The only native method here that takes an output array as well as an input array; it still
     * returns an array, which the wrapper wraps.
     */
    public native byte[] resizeArea(byte[] input, int srcWidth, int srcHeight, byte[] output, int dstWidth, int dstHeight, int dstStride, int srcX, int srcY,
                                     int srcCropWidth, int srcCropHeight, int dstX, int dstY, int dstCropWidth, int dstCropHeight, int imageDepth, int pixelChannel, int interpolation);

    /**
     * The per-format resize natives share one sixteen-value parameter list that has no imageType;
     * the format is chosen by which method is called.
     */
    public native byte[] resizeGray(byte[] input, int srcWidth, int srcHeight, int srcStride, int srcX, int srcY,
                                     int srcCropWidth, int srcCropHeight, int dstWidth, int dstHeight, int dstStride, int dstX, int dstY,
                                     int dstCropWidth, int dstCropHeight, int interpolation);

    public native byte[] resizeRGB(byte[] input, int srcWidth, int srcHeight, int srcStride, int srcX, int srcY,
                                    int srcCropWidth, int srcCropHeight, int dstWidth, int dstHeight, int dstStride, int dstX, int dstY, int dstCropWidth,
                                    int dstCropHeight, int interpolation);

    public native byte[] resizeBGR(byte[] input, int srcWidth, int srcHeight, int srcStride, int srcX, int srcY,
                                    int srcCropWidth, int srcCropHeight, int dstWidth, int dstHeight, int dstStride, int dstX, int dstY, int dstCropWidth,
                                    int dstCropHeight, int interpolation);

    public native byte[] resizeRGBA(byte[] input, int srcWidth, int srcHeight, int srcStride, int srcX, int srcY,
                                     int srcCropWidth, int srcCropHeight, int dstWidth, int dstHeight, int dstStride, int dstX, int dstY, int dstCropWidth,
                                     int dstCropHeight, int interpolation);

    public native byte[] resizeNV12(byte[] input, int srcWidth, int srcHeight, int srcStride, int srcX, int srcY,
                                     int srcCropWidth, int srcCropHeight, int dstWidth, int dstHeight, int dstStride, int dstX, int dstY, int dstCropWidth,
                                     int dstCropHeight, int interpolation);

    public native byte[] resizeNV21(byte[] input, int srcWidth, int srcHeight, int srcStride, int srcX, int srcY,
                                     int srcCropWidth, int srcCropHeight, int dstWidth, int dstHeight, int dstStride, int dstX, int dstY, int dstCropWidth,
                                     int dstCropHeight, int interpolation);

    /**
     * This and the natives after it have no wrapper in this class, so callers use them directly,
     * with no PatchProxy check and no ImgProcMonitor record. This one takes five arrays, a float
     * threshold and a boolean flag.
     */
    public native float[] detectionOutputToBBox(float[] loc,float[] conf,float[] prior,float[] var,int[] outShape,
                                                float confidence_threshold,boolean variance_encoded_in_target);

    /**
     * rectNum is passed apart from the two arrays, and nothing in Java checks it against their
     * lengths.
     */
    public native float[] singleClassDetectionNMS(float[] rectSrc,float[] scoreSrc,int rectNum,
                                                  float confidence_threshold,float nms_threshold);

    /**
     * sizeNum is likewise passed apart from the arrays it sits with, and Java does not check the
     * two against each other.
     */
    public native float[] geneGridAnchors(int[] featureMapSize,int sizeNum,float[] min_sizes,float[] max_sizes,int step,int offset);

    /**
     * Takes two byte arrays, each with its own width and height, plus tuning values; it is the
     * only native here that returns int[].
     */
    public native int[] matchImageGray(byte[] sourceImg,int sourceWidth,int sourceHeight,byte[] targetImg,int targetWidth,int targetHeight,
                                       int treeNumber,float thresholdProbability,int patchSize,float xGap, float yGap,
                                       float step,int level);

    /**
     * Builds a float array from a center point, an angle and a scale, all given as plain floats
     * with no arrays involved.
     */
    public native float[] getRotationMatrix(float centerX, float centerY, float rotateAngle, float scale);

    /**
     * num is passed apart from the two point arrays, and Java does not check it against their
     * lengths.
     */
    public native float[] getAffineMatrix(float[] srcPoint, float[] dstPoint, int num);
}
