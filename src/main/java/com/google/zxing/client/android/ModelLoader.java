/*
 * Loads an optional barcode detector from a dynamic module and records success in the static
 * loaded flag, which DecodeHandler reads to choose its decoder. loadModel checks and loads the
 * module and makes sure both model files sit in the app's external files directory. If either file
 * is absent, it copies them out of the module, then initialises CodeDetector with them. release
 * tears the detector down again.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.util.Log;

import com.meituan.android.loader.DynLoader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class ModelLoader {
    /* static members */
    static boolean ready = false;
    static boolean loaded = false;

    static volatile boolean enabled = true;
    /**
     * Checked after CodeDetector.init. When false, a successful init counts as failure and is
     * undone.
     */
    static volatile boolean validLoad = true;
    static String TAG = "MBarDynloader";

    public static void loadModel(Context context) {
        try{
            String det2BinPath = context.getExternalFilesDir(null) + "/" + "det2.bin";
            String det2ParamPath =  context.getExternalFilesDir(null) + "/"+ "det2.param.bin";

            //1.动态插件名称与版本
            String moduleName = "MBarDetector";
            int det2BinVersion = 1;

            //2.检查动态插件是否可用
            if (!DynLoader.available(moduleName, det2BinVersion)) {
                return;
            }

            //3.加载动态库
            boolean bOpen = DynLoader.load(moduleName);

            Log.v(TAG, "DynLoader dynlib load success :" + bOpen);
            if (!bOpen){
                return;
            }

            //4.从动态库模块中获取model并保存到自定义的文件位置
            boolean bCopyed = modelFilesExist(det2BinPath, det2ParamPath);

            //- 拷贝文件
            if (!bCopyed) {
                bCopyed = copyModelFiles(context, det2BinPath, det2ParamPath);
            }

            //5.检查保存状态
            if (!bCopyed) {
                return;
            }

            Log.v(TAG, "saveModel success :" + bCopyed);

            //6.调用模型加载
            int mInitRet = CodeDetector.init(det2ParamPath, det2BinPath);

            Log.v(TAG, "MBarDetectorInit success :" + mInitRet);
            Log.v(TAG, "DynLoader ValidLoad :" + validLoad);
            if (!validLoad) {
                CodeDetector.detectDeInit();
                mInitRet = -1;
            }

            // Only a return of 0 from init counts as success.
            if (mInitRet != 0) {
                return;
            }

            loaded = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public static void release() {
        CodeDetector.detectDeInit();
        loaded = false;
    }

    public static boolean isArmCpu() {
        return (android.os.Build.CPU_ABI.equals("armeabi-v7a") || android.os.Build.CPU_ABI.equals("arm64-v8a"));
    }

    public static boolean modelFilesExist (String abin, String apar) {
        File bin = new File(abin);
        File par = new File (apar);
        return (bin.exists() && par.exists());
    }

    public static boolean copyModelFiles (Context context, String out_det1bin, String out_dec1par) {

        // The model entries are checked at version 2, while the module itself was checked at
        // version 1.
        if (!DynLoader.available("model/det2.bin", 2) ||
            !DynLoader.available("model/det2.param.bin", 2)) {
            return false;
        }

        InputStream det2 = DynLoader.open(context, "model/det2.bin");
        if (det2 == null) {
            return false;
        }

        InputStream det2Param = DynLoader.open(context, "model/det2.param.bin");
        if (det2Param == null) {
            // Closes the stream already opened before returning.
            closeQuietly(det2);
            return false;
        }

        if (!copyStreamToFile(det2, out_det1bin)) {
            // copyStreamToFile closes its own input, so only the second stream needs closing here.
            closeQuietly(det2Param);
            return false;
        }

        if (!copyStreamToFile(det2Param, out_dec1par)) {
            // A failure here can leave det2.bin written without its param file. The next
            // modelFilesExist check then reports the pair as absent.
            return false;
        }

        return true;

    }

    public static boolean copyStreamToFile(InputStream inputStream, String outputFile) {
        FileOutputStream fileOutputStream = null;
        try {
            // Reads the whole stream into memory, then writes it in one call, replacing any
            // existing file.
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            com.sankuai.common.utils.IOUtils.copy(inputStream, output);

            fileOutputStream = new FileOutputStream(outputFile);
            fileOutputStream.write(output.toByteArray());
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed on every path. On success the output is closed a second time
            // here.
            closeQuietly(fileOutputStream);
            closeQuietly(inputStream);
        }
        return true;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
