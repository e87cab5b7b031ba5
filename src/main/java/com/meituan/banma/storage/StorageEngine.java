/*
 * Turns puts and flushes into StorageTask objects on a concurrent queue drained by one
 * StorageThread, which the constructor starts with the config's paths, sizes, key, iv and cipher
 * JSON. Callers on any thread only enqueue and wake that thread; the writing happens on
 * storage-thread.
 */
package com.meituan.banma.storage;

import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

public class StorageEngine {
    public StorageThread thread;
    public ConcurrentLinkedQueue<StorageTask> taskQueue;

    public String mmapPath;
    public String filePath;
    public String type;
    public String name;
    public long dataMaxSize;
    public long maxFileSize;
    public long maxQueueSize;
    public long expireMillis;
    public boolean encrypted;
    public String key;
    public String iv;
    public String cipherJson;

    public StorageEngine(StorageConfig config) {
        taskQueue = new ConcurrentLinkedQueue<>();
        // The queue is created first, but an invalid config throws before the thread is started.
        if (!config.isValid()) {
            throw new NullPointerException("config's param is invalid");
        }
        this.filePath = config.filePath;
        this.mmapPath = config.mmapPath;
        this.name = config.name;
        this.type = config.type;
        this.dataMaxSize = config.maxDataSize;
        this.maxFileSize = config.maxFileSize;
        this.maxQueueSize = config.maxQueueSize;
        this.expireMillis = config.expireMillis;
        this.encrypted = config.encrypted;
        // new String uses the platform default charset to turn the key and iv bytes into the
        // strings StorageThread takes.
        this.key = new String(config.key);
        this.iv = new String(config.iv);

        if (config.cipher!=null) {
            try {
                // A cipher that Gson cannot serialize leaves cipherJson null and construction goes
                // on.
                this.cipherJson = JsonHelper.getGson().toJson(config.cipher);
            } catch (Throwable e) {
            }
        }
        startThread();
    }


    private void startThread() {
        if (thread == null) {
            thread = new StorageThread(taskQueue,
                    mmapPath, filePath,
                    type, name,
                    maxFileSize, expireMillis, dataMaxSize,
                    encrypted, key, iv, cipherJson);
            thread.setName("storage-thread");
            thread.start();
        }
    }

    public void put(String key, Object value, long time) {
        if (!TextUtils.isEmpty(key) && value != null) {
            StorageTask task = new StorageTask();
            task.type = StorageTask.TaskType.WRITE;
            StorageRecord record = new StorageRecord();
            try {
                // If serialization throws, the task is still queued with a null json.
                record.json = JsonHelper.getGson().toJson(value);
            } catch (Throwable exp) {
                //异常捕获忽略
            }
            // StorageManager2 always passes 0, so its records get the current time.
            record.time = time > 0 ? time : System.currentTimeMillis();
            record.key = key;
            task.record = record;

            // Once maxQueueSize tasks (500 by default) are waiting, the write is dropped without
            // notice; flush tasks are not bounded this way. ConcurrentLinkedQueue.size walks the
            // queue, so this check costs time in proportion to its length.
            if (taskQueue.size() < maxQueueSize) {
                taskQueue.add(task);
                if (thread != null) {
                    thread.wakeUp();
                }
            }
        }
    }

    public void flush() {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        StorageTask task = new StorageTask();
        task.type = StorageTask.TaskType.FLUSH;
        taskQueue.add(task);
        if (thread != null) {
            thread.wakeUp();
        }
    }

    public String getPath() {
        if (thread!=null) {
            return thread.getPath();
        } else {
            return null;
        }
    }

    public File getDir() {
        return new File(filePath);
    }
}
