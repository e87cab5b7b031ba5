/*
 * Process-wide entry point for IoT model files. getInstance lazily builds one IotModel, whose
 * constructor creates the ModelDownloader2 that addRegion and addRegions forward to and then binds
 * the scene config. init prunes the cache directory before initializing ModelManager. cleanCache
 * drops files that are too old or that would push the kept total past the configured size, and the
 * newest files get the size budget first. Black-list filters registered with addListener sit in a
 * list that getListeners hands out as is.
 */
package com.meituan.banma.matrix.model.v2;

import android.content.Context;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinder;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.model.IoTModelConfig;
import com.meituan.banma.matrix.model.ModelManager;
import com.meituan.banma.sceneprocessor.SceneBind;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class IotModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Annotated for SceneBinder.bind in the constructor; cleanCache reads its expiry in days and
     * its size limit in megabytes from here.
     */
    @SceneBind
    public IoTModelConfig iotModelConfig;
    /**
     * Evaluated once when the class loads, as "<files dir>/iot_model", so AppContext must already
     * hold a context by then.
     */
    public static final String modelDir = AppContext.getContext().getFilesDir() + File.separator + "iot_model";
    /**
     * Plain ArrayList returned directly by getListeners, so callers see later additions and can
     * modify it.
     */
    public List<BlackListFilter> listeners;
    public ModelDownloader2 modelRepository;

    private IotModel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3885952)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3885952);
            return;
        }
        this.modelRepository = new ModelDownloader2();
        this.listeners = new ArrayList();
        SceneBinder.bind(this);
    }

    /**
     * Holder idiom: INSTANCE is created when SingletonHolder is first initialized, that is, on the
     * first getInstance call, and JVM class initialization makes that creation happen once even
     * across threads.
     */
    private static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final IotModel INSTANCE = new IotModel();

        public static IotModel get() {
            return INSTANCE;
        }
    }

    public static IotModel getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10691204) ? (IotModel) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10691204) : SingletonHolder.get();
    }

    public void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15389283)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15389283);
            return;
        }
        // The cache is pruned before ModelManager initializes, so expired or over-budget files are
        // already gone when it starts.
        cleanCache();
        ModelManager.getInstance().init(context);
    }

    public void addRegion(String regionKey, double poiLng, double poiLat, double userLng, double userLat, ModelEntry... modelEntries) {
        Object[] objArr = {regionKey, new Double(poiLng), new Double(poiLat), new Double(userLng), new Double(userLat), modelEntries};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11970420)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11970420);
        } else {
            this.modelRepository.downloadModelForPoi(regionKey, poiLng, poiLat, userLng, userLat, modelEntries);
        }
    }

    public void addRegions(ModelEntry... modelEntryArr) {
        Object[] objArr = {modelEntryArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7059630)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7059630);
        } else {
            this.modelRepository.downloadModelCommon(modelEntryArr);
        }
    }

    public void addListener(BlackListFilter blackListFilter) {
        Object[] objArr = {blackListFilter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13868858)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13868858);
        } else {
            this.listeners.add(blackListFilter);
        }
    }

    public List<BlackListFilter> getListeners() {
        return this.listeners;
    }

    public String getCacheDir() {
        return modelDir;
    }

    public void cleanCache() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9891179)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9891179);
            return;
        }
        File file = new File(getCacheDir());
        if (file.exists()) {
            // listFiles returns null when the path is not a readable directory; a null or an empty
            // listing leaves nothing to prune.
            File[] listFiles = file.listFiles();
            if (!(listFiles == null || listFiles.length == 0)) {
                List asList = Arrays.asList(listFiles);
                // newest files first, so older ones are dropped once the size limit is reached
                Collections.sort(asList, new Comparator<File>() {
                    @Override
                    public int compare(File first, File second) {
                        return compareByModified(first, second);
                    }

                    public int compareByModified(File first, File second) {
                        return Long.compare(second.lastModified(), first.lastModified());
                    }
                });
                // Running total of bytes kept so far, accumulated in newest-first order.
                long keptSize = 0;
                // Age is measured against TimeSync's corrected time rather than the raw device
                // clock.
                long correctedTime = TimeSync.getCorrectedTime();
                Iterator it = asList.iterator();
                while (it.hasNext()) {
                    File modelFile = (File) it.next();
                    // Expiry is configured in days: a value of 7 gives 7 × 86,400,000 =
                    // 604,800,000 ms, and any older file is deleted whatever its size.
                    if (correctedTime - modelFile.lastModified() > iotModelConfig.S3_MODEL_CACHE_EXPIRE_TIME * 24 * 60 * 60 * 1000) {
                        modelFile.delete();
                    } else if (modelFile.length() + keptSize > iotModelConfig.S3_MODEL_CACHE_MAX_SIZE * 1024 * 1024) {
                        modelFile.delete();
                    } else {
                        keptSize += modelFile.length();
                    }
                }
            }
        }
    }
}
