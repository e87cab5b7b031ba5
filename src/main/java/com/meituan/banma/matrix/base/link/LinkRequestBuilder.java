/*
 * Turns an annotated interface method into an invoker that stores each call's first argument as a
 * report row. fromMethod reads the annotations once into a LinkInfo and device type, and invoke
 * reuses them on every call. invoke serializes the argument, stamps common fields and reports the
 * count to LinkMonitor. In the daemon process it then saves through LinkFacade's handler;
 * elsewhere it inserts the row through IotContentProvider. It reads LinkFacade.getContext, so
 * LinkFacade.setContext must have run first.
 */
package com.meituan.banma.matrix.base.link;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.matrix.base.link.annotation.ArrayData;
import com.meituan.banma.matrix.base.link.annotation.Compressed;
import com.meituan.banma.matrix.base.link.annotation.DeviceType;
import com.meituan.banma.matrix.base.link.annotation.LinkType;
import com.meituan.banma.matrix.base.link.annotation.RealTime;
import com.meituan.banma.matrix.base.link.monitor.LinkMonitor;
import com.meituan.banma.matrix.base.link.storage.IotContentProvider;
import com.meituan.banma.matrix.base.link.storage.entity.DataEntity;
import com.meituan.banma.matrix.base.link.storage.entity.LinkInfo;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.config.ConfigConstants;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.sankuai.meituan.retrofit2.http.Path;

import java.lang.reflect.Method;

public class LinkRequestBuilder<T> extends MethodInvoker<T> {
    public LinkInfo linkInfo;

    /**
     * Stays null without a DeviceType annotation, and equipmentType is then written as 0.
     */
    public IotType deviceType;

    public static <T> MethodInvoker<T> fromMethod(Method method) {
        LinkRequestBuilder<T> invoker = new LinkRequestBuilder<>();
        LinkInfo linkInfo = invoker.getLinkInfo();
        // Without Path the configured default path is used, so the later path check fails only
        // when the chosen value is empty.
        if (method.isAnnotationPresent(Path.class)) {
            linkInfo.setRelativeUrl(method.getAnnotation(Path.class).value());
        } else {
            linkInfo.setRelativeUrl(ConfigConstants.reportUrlPath);
        }
        // Missing RealTime, Compressed or ArrayData annotations leave LinkInfo's own defaults in
        // place.
        if (method.isAnnotationPresent(RealTime.class)) {
            linkInfo.setRealTime(method.getAnnotation(RealTime.class).value());
        }
        if (method.isAnnotationPresent(Compressed.class)) {
            linkInfo.setCompressed(method.getAnnotation(Compressed.class).value());
        }
        if (method.isAnnotationPresent(LinkType.class)) {
            linkInfo.setLinkType(method.getAnnotation(LinkType.class).value());
        }
        if (method.isAnnotationPresent(ArrayData.class)) {
            ArrayData annotation = method.getAnnotation(ArrayData.class);
            linkInfo.setArrayData(true);
        }
        if (method.isAnnotationPresent(DeviceType.class)) {
            invoker.deviceType = method.getAnnotation(DeviceType.class).value();
        }
        // A method without a non-empty LinkType is rejected when its invoker is built, before any
        // call.
        if (TextUtils.isEmpty(linkInfo.getLinkType())) {
            throw new IllegalArgumentException("LinkType not present or null");
        }
        if (TextUtils.isEmpty(linkInfo.getRelativeUrl())) {
            throw new IllegalArgumentException("Path not present or null");
        }

        return invoker;
    }

    public LinkRequestBuilder() {
        linkInfo = new LinkInfo();
    }

    public LinkInfo getLinkInfo() {
        return linkInfo;
    }

    private void addCommonFields(JsonObject jsonObject) {
        jsonObject.addProperty("equipmentType", deviceType != null ? deviceType.getValue() : 0);
        // Seconds by truncating division: a corrected time of 1,234,567 ms becomes 1234.
        jsonObject.addProperty("collectTimestamp", TimeSync.getCorrectedTime() / 1000);
    }

    @Override
    public T invoke(Object[] args) {
        // A call with no arguments records nothing; otherwise only args[0] is used.
        if (args.length <= 0) {
            return null;
        }

        String content;
        int count = 1;
        Object arg = args[0];
        if (arg instanceof String) {
            // A String is stored as given, without common fields, and counts as one record even if
            // it holds a JSON array.
            content = (String) arg;
        } else {
            JsonElement jsonElement = JsonUtils.getGson().toJsonTree(arg);
            if (jsonElement.isJsonArray()) {
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                // Only JSON-object elements get common fields, but every element is counted.
                for (JsonElement element : jsonArray) {
                    if (element.isJsonObject()) {
                        addCommonFields(element.getAsJsonObject());
                    }
                }
                count = jsonArray.size();
            } else {
                // A non-array argument must serialize to a JSON object; Gson's getAsJsonObject
                // throws IllegalStateException otherwise, including for null.
                addCommonFields(jsonElement.getAsJsonObject());
            }
            content = jsonElement.toString();
        }

        LinkMonitor.getInstance().reportLinkCount(linkInfo.getLinkType(), count, linkInfo.isRealTime());

        DataEntity dataEntity = new DataEntity();
        dataEntity.setData(content);
        dataEntity.setTime(TimeSync.getCorrectedTime());
        dataEntity.setType(linkInfo.getLinkType());

        // The storage path depends on the process name; outside the daemon the LinkInfo travels as
        // JSON in the row's extra field, since only the ContentValues reach the provider.
        String processName = ProcessUtils2.getProcessName(LinkFacade.getContext());
        if (!processName.equals("daemon")) {
            Context context = LinkFacade.getContext();
            // json化
            dataEntity.setExtra(JsonUtils.getGson().toJson(linkInfo));

            // 往ContentProvider插入数据，先获取ContentProvider的uri
            if (IotContentProvider.contentUri == null) {
                // The content URI is initialised lazily on the first insert.
                IotContentProvider.initUris();
            }
            // 插入数据
            context.getContentResolver().insert(IotContentProvider.contentUri, dataEntity.toContentValues());
        } else {
            // daemon进程，直接存储
            LinkFacade.getLinkHandler().save(dataEntity, linkInfo);
        }

        // Always null, so interface methods routed here yield null whatever their declared type.
        return null;
    }
}
