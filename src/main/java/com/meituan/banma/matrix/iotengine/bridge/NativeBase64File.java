/*
 * Reads a file and returns JSON holding its Base64 text and its size in megabytes. Type 1 decodes
 * the file as an image and recompresses it with the third argument before encoding. Any other type
 * encodes the raw bytes. Each failure path, like getDefault, yields "{}".
 */
package com.meituan.banma.matrix.iotengine.bridge;

import android.graphics.Bitmap;
import android.util.Base64;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.utils.ImageOps;
import com.meituan.banma.matrix.base.utils.FileUtils;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.base.common.log.Logger2;

/**
 * 读取文件返回Base64Str
 * 参数 读取文件路径 1是bmp 2是二进制文件  图片压缩大小
 */
public class NativeBase64File extends BaseIotFunction {
    @Override
    public boolean checkArgs(Object[] args) {
        if (args == null || args.length != 3 || !(args[0] instanceof String) || !(args[1] instanceof Number) || !(args[2] instanceof Number)) {
            return false;
        }
        return true;
    }

    @Override
    public Object invoke(Object[] args) {

        String fileName = (String) args[0];
        int fileType = ((Number) args[1]).intValue();

        // Only 1 takes the image path; 2 or any other number reads raw bytes.
        if (fileType == 1) {
            Bitmap bmp = ImageOps.decodeFile(fileName);
            if (bmp != null) {
                try {
                    // The compression factor is read only here; errors in compressing or encoding
                    // are caught and turned into "{}".
                    byte[] ori = ImageOps.compressBitmap(bmp, ((Number) args[2]).floatValue());
                    Result result = new Result();
                    result.base64Str = Base64.encodeToString(ori, Base64.NO_WRAP);
                    // Bytes divided by 1024 twice, so 2,097,152 bytes give 2.0.
                    result.dataSize = ori.length / 1024f / 1024f;
                    return JsonUtils.toJsonOrDefault(result, "{}");
                } catch (Throwable e) {
                    Logger2.error("NativeBase64File", e);
                    return "{}";
                }
            }
        } else {
            byte[] bytes = FileUtils.readBytes(fileName);
            if (bytes != null) {
                Result result = new Result();
                result.base64Str = Base64.encodeToString(bytes, Base64.NO_WRAP);
                result.dataSize = bytes.length / 1024f / 1024f;
                return JsonUtils.toJsonOrDefault(result, "{}");
            }
        }
        // Reached when the image fails to decode or the byte read returns null.
        return "{}";
    }

    @Override
    public String getName() {
        return "base64File";
    }

    @Override
    public Object getDefault() {
        return "{}";
    }

    /**
     * Field defaults give an empty string and zero size.
     */
    private static class Result extends BaseBean {
        public String base64Str = "";
        public float dataSize = 0;
    }
}
