/*
 * Schedules runnables on a Handler so that the message queue holds them only weakly. wrapTask
 * links each runnable into a doubly linked TaskNode list anchored at head, which keeps it strongly
 * reachable from the scheduler, and then posts the node's WeakTaskRunnable. When a wrapper runs,
 * it unlinks its node and then runs the runnable. removeCallbacks finds and unlinks the newest
 * node holding the same runnable instance and drops that node's wrapper from the Handler. Every
 * list change goes through one ReentrantLock shared by all nodes.
 */
package com.meituan.banma.base.common.ui.view.banner;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RunnableScheduler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Handler.Callback callback;
    public WeakCallbackHandler handler;
    /**
     * One lock shared by head and every node, so inserts, removals and searches anywhere in the
     * list exclude each other.
     */
    public Lock lock;
    @VisibleForTesting
    public TaskNode head;

    // Posted wrapper that only weakly references the task and its list node.
    static class WeakTaskRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak, so a queued message on its own keeps neither the node nor the runnable alive once
         * the scheduler and its list are unreachable.
         */
        public WeakReference<TaskNode> nodeRef;
        public WeakReference<Runnable> runnableRef;

        public WeakTaskRunnable(WeakReference<Runnable> weakReference, WeakReference<TaskNode> weakReference2) {
            Object[] objArr = {weakReference, weakReference2};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3378964)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3378964);
                return;
            }
            this.runnableRef = weakReference;
            this.nodeRef = weakReference2;
        }

        @Override
        public void run() {
            Object[] objArr = new Object[0];
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4774518)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4774518);
                return;
            }
            // Either reference can come back null if the scheduler's list was collected while the
            // message waited; in that case the corresponding step is skipped.
            Runnable runnable = this.runnableRef.get();
            TaskNode taskNode = this.nodeRef.get();
            if (taskNode != null) {
                // The node is unlinked before running, so a removeCallbacks issued from inside the
                // runnable cannot match this entry, which is already executing.
                taskNode.remove();
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    public RunnableScheduler() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2541411)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2541411);
            return;
        }
        this.lock = new ReentrantLock();
        this.head = new TaskNode(this.lock, null);
        this.callback = null;
        // The no-argument Handler constructor binds to the current thread's Looper, so the
        // scheduler must be built on a thread that has one, and tasks run on that thread.
        this.handler = new WeakCallbackHandler();
    }

    public final boolean post(@NonNull Runnable runnable) {
        Object[] objArr = new Object[]{runnable};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9368797)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9368797)).booleanValue();
        }
        // false | x is just x, the Handler's own result, which is false when its looper is
        // quitting. The node has already been linked by then, so after a false return it stays in
        // the list until removeCallbacks finds it.
        return false | this.handler.post(wrapTask(runnable));
    }

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        Object[] objArr = new Object[]{runnable, new Long(delayMillis)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2076807)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2076807)).booleanValue();
        }
        // Same as post, but delayed: for a 5000 ms delay, the list holds the runnable strongly for
        // the whole 5000 ms, even if nothing else references it.
        return false | this.handler.postDelayed(wrapTask(runnable), delayMillis);
    }

    public final void removeCallbacks(Runnable runnable) {
        Object[] objArr = new Object[]{runnable};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2533130)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2533130);
            return;
        }
        // Matches only the first node found. Because nodes are inserted right after head, that is
        // the newest post: posting r twice and then calling this once cancels only the second
        // post.
        WeakTaskRunnable task = this.head.findTask(runnable);
        if (task != null) {
            // findTask has already unlinked the node, so after this call neither the list nor the
            // queue holds the entry.
            this.handler.removeCallbacks(task);
        }
    }

    private WeakTaskRunnable wrapTask(@NonNull Runnable runnable) {
        Object[] objArr = new Object[]{runnable};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10511059)) {
            return (WeakTaskRunnable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10511059);
        } else if (runnable == null) {
            // Null is rejected before any node is created, so a failed call leaves the list
            // unchanged.
            throw new NullPointerException("Runnable can't be null");
        } else {
            TaskNode taskNode = new TaskNode(this.lock, runnable);
            // Insertion right after the sentinel keeps the list in newest-first order.
            this.head.insertAfter(taskNode);
            return taskNode.task;
        }
    }

    // Node of a doubly linked list that keeps posted runnables strongly reachable.
    static class TaskNode {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Nullable
        public TaskNode next;
        @Nullable
        public TaskNode prev;
        /**
         * Strong reference that keeps the posted runnable alive for as long as the node is linked
         * from head.
         */
        @NonNull
        public Runnable runnable;
        /**
         * Created once per node. The same instance is posted and later handed to
         * Handler.removeCallbacks, which matches by identity.
         */
        @NonNull
        public WeakTaskRunnable task;

        @NonNull
        public Lock lock;

        public TaskNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            Object[] objArr = {lock, runnable};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12967633)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12967633);
                return;
            }
            this.runnable = runnable;
            this.lock = lock;
            // The wrapper points back at this node only weakly, so the queued message does not
            // keep the node in memory.
            this.task = new WeakTaskRunnable(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        public WeakTaskRunnable remove() {
            Object[] objArr = new Object[0];
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1803958)) {
                return (WeakTaskRunnable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1803958);
            }
            this.lock.lock();
            try {
                // The null checks let remove run on a tail node or on a node that is already
                // detached. A second call changes nothing and just returns task again.
                if (this.prev != null) {
                    this.prev.next = this.next;
                }
                if (this.next != null) {
                    this.next.prev = this.prev;
                }
                // Clearing both links detaches the node, so the later remove from
                // WeakTaskRunnable.run after a findTask removal has no effect.
                this.prev = null;
                this.next = null;
                return this.task;
            } finally {
                this.lock.unlock();
            }
        }

        public void insertAfter(@NonNull TaskNode taskNode) {
            Object[] objArr = {taskNode};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3462590)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3462590);
                return;
            }
            this.lock.lock();
            try {
                // Order matters: the old successor's prev is repointed before this.next is
                // overwritten, and doing it the other way round would lose the successor.
                if (this.next != null) {
                    this.next.prev = taskNode;
                }
                taskNode.next = this.next;
                this.next = taskNode;
                taskNode.prev = this;
            } finally {
                this.lock.unlock();
            }
        }

        @Nullable
        public WeakTaskRunnable findTask(Runnable runnable) {
            Object[] objArr = {runnable};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2313614)) {
                return (WeakTaskRunnable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2313614);
            }
            this.lock.lock();
            try {
                // The walk starts at next, so the sentinel is never compared. Because the lock is
                // reentrant, remove can take the same lock again while this search holds it.
                for (TaskNode taskNode = this.next; taskNode != null; taskNode = taskNode.next) {
                    // Compares by identity rather than equals, so an equal but distinct runnable
                    // is not found.
                    if (taskNode.runnable == runnable) {
                        return taskNode.remove();
                    }
                }
                return null;
            } finally {
                this.lock.unlock();
            }
        }
    }

    /**
     * Handler whose handleMessage forwards to a weakly held Callback. callbackRef starts null, and
     * in that case messages without a runnable are dropped. Posted wrappers are run by Handler's
     * own dispatch and never reach handleMessage.
     */
    private static class WeakCallbackHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<Callback> callbackRef;

        public WeakCallbackHandler() {
            Object[] objArr = new Object[0];
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2800862)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2800862);
                return;
            }
            this.callbackRef = null;
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            Object[] objArr = {message};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9929921)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9929921);
            } else if (this.callbackRef != null) {
                Callback callback = this.callbackRef.get();
                if (callback != null) {
                    callback.handleMessage(message);
                }
            }
        }
    }
}
