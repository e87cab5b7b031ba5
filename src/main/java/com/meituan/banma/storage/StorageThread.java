/*
 * Daemon consumer thread for a shared task queue. run() first sets up the StorageDelegate on this
 * thread with the listener, the init arguments, the name and the encrypted flag. It then polls
 * tasks: FLUSH calls flush, and other tasks with a record call put. Producers must add to the
 * queue before calling wakeUp. Because the consumer re-checks isEmpty under lock before waiting,
 * and wakeUp needs that same lock, a wake-up can never fall between that check and the wait.
 */
package com.meituan.banma.storage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 存储线程：初始化存储后端，依次取出队列中的任务写入或刷盘，队列为空时等待唤醒
 */
public class StorageThread extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ConcurrentLinkedQueue<StorageTask> taskQueue;
    public final StorageDelegate delegate = new StorageDelegate();
    public final Object lock = new Object();
    public final String mmapPath;
    public final String filePath;
    public final String type;
    public final String name;
    public final long maxFileSize;
    public final long expireMillis;
    public final long dataMaxSize;
    public final boolean encrypted;
    public final String key;
    public final String iv;
    public final String cipherJson;

    public StorageThread(ConcurrentLinkedQueue<StorageTask> taskQueue, String mmapPath, String filePath,
                         String type, String name, long maxFileSize, long expireMillis, long dataMaxSize,
                         boolean encrypted, String key, String iv, String cipherJson) {
        this.taskQueue = taskQueue;
        this.mmapPath = mmapPath;
        this.filePath = filePath;
        this.type = type;
        this.name = name;
        this.maxFileSize = maxFileSize;
        this.expireMillis = expireMillis;
        this.dataMaxSize = dataMaxSize;
        this.encrypted = encrypted;
        this.key = key;
        this.iv = iv;
        this.cipherJson = cipherJson;
        // Must be set before start(), which otherwise throws IllegalThreadStateException. As a
        // daemon, the thread does not keep the process alive.
        setDaemon(true);
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11840301)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11840301);
            return;
        }
        delegate.setListener(MatrixKvStore.listener);
        // maxFileSize must fit in an int: 2147483648 would wrap to -2147483648.
        delegate.init(mmapPath, filePath, name, type, (int) maxFileSize, key, iv, cipherJson);
        delegate.setName(name);
        delegate.setEncrypted(encrypted);
        // An interrupt that arrives while a task runs ends the loop at the next check.
        while (!isInterrupted()) {
            StorageTask task = taskQueue.poll();
            if (task == null) {
                synchronized (lock) {
                    try {
                        if (taskQueue.isEmpty()) {
                            // Waits without a timeout, so only wakeUp or an interrupt resumes it.
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        // An interrupt during the wait ends the thread, leaving any queued tasks
                        // unprocessed.
                        return;
                    }
                }
                // Loops back to poll again rather than assuming the wake-up brought a task.
                continue;
            }
            if (task.type == StorageTask.TaskType.FLUSH) {
                delegate.flush();
            } else if (task.record != null) {
                delegate.put(task.record.key, task.record.json, task.record.time);
            }
        }
    }

    /**
     * 有新任务时唤醒线程
     */
    public void wakeUp() {
        synchronized (lock) {
            // notifyAll is issued under the same lock the consumer waits on.
            lock.notifyAll();
        }
    }

    public String getPath() {
        // Reads the delegate, which run() configures on the storage thread.
        return delegate.getPath();
    }
}
