/*
 * Fans out lifecycle, completion, release, fragment, item-change and delegate-creation calls to
 * lists of registered handlers, one list per interface. Each void method takes that list's read
 * lock, calls each handler in insertion order, and releases the lock in finally. Dispatches of the
 * same kind can therefore overlap on several threads, while registration, which takes the write
 * lock, waits for them. Only app and resume handlers have add methods; the other lists are public
 * fields that callers fill themselves. One shared instance lives in ComponentHolder.
 */
package com.meituan.banma.router.component;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDelegate;
import android.view.MotionEvent;

import com.meituan.banma.router.component.handlers.ActivityLifecycleListener;
import com.meituan.banma.router.component.handlers.AppCompatDelegateProvider;
import com.meituan.banma.router.component.handlers.CompletionCallback;
import com.meituan.banma.router.component.handlers.FragmentLifecycleListener;
import com.meituan.banma.router.component.handlers.ItemChangeListener;
import com.meituan.banma.router.component.handlers.ReleasableCallback;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ComponentDispatcher implements ActivityLifecycleListener, FragmentLifecycleListener, CompletionCallback,
                                            AppCompatDelegateProvider, ReleasableCallback, ItemChangeListener {
    public List<Object> objects;
    /**
     * Each handler list is a LinkedList paired with the lock of the same prefix. The lists are not
     * thread-safe on their own, so code that adds or removes through these public fields needs the
     * matching write lock, or a concurrent dispatch can fail with ConcurrentModificationException.
     */
    public List<CompletionCallback> appHandlers;
    public List<ActivityLifecycleListener> activityHandlers;
    public List<ItemChangeListener> urlHandlers;
    public List<AppCompatDelegateProvider> delegates;
    public List<FragmentLifecycleListener> fragmentHandlers;
    public List<ReleasableCallback> resumeHandlers;
    /**
     * Separate locks per list mean that dispatching one kind of event never blocks registering or
     * dispatching another kind.
     */
    public ReadWriteLock objectsLock;
    public ReadWriteLock appHandlersLock;
    public ReadWriteLock activityHandlersLock;
    public ReadWriteLock delegatesLock;
    public ReadWriteLock urlHandlersLock;
    public ReadWriteLock fragmentHandlersLock;
    public ReadWriteLock resumeHandlersLock;

    /**
     * Every list starts empty, so each dispatch is a no-op and createAppCompatDelegate returns
     * null until handlers are added.
     */
    public ComponentDispatcher() {
        objects = new LinkedList<>();
        appHandlers = new LinkedList<>();
        activityHandlers = new LinkedList<>();
        urlHandlers = new LinkedList<>();
        delegates = new LinkedList<>();
        fragmentHandlers = new LinkedList<>();
        resumeHandlers = new LinkedList<>();

        objectsLock = new ReentrantReadWriteLock();
        appHandlersLock = new ReentrantReadWriteLock();
        activityHandlersLock = new ReentrantReadWriteLock();
        delegatesLock = new ReentrantReadWriteLock();
        urlHandlersLock = new ReentrantReadWriteLock();
        fragmentHandlersLock = new ReentrantReadWriteLock();
        resumeHandlersLock = new ReentrantReadWriteLock();
    }

    /**
     * Appends under the write lock, so it waits for any running onComplete to finish, and returns
     * this so registrations can be chained. A handler added twice is called twice. A handler must
     * not register from inside onComplete on the same thread: ReentrantReadWriteLock cannot
     * upgrade a held read lock to a write lock, so the call would block.
     */
    public ComponentDispatcher addAppHandler(CompletionCallback handler) {
        appHandlersLock.writeLock().lock();
        try {
            appHandlers.add(handler);
        } finally {
            appHandlersLock.writeLock().unlock();
        }
        return this;
    }

    /**
     * Follows the same pattern as addAppHandler for the list that onRelease walks, and calling it
     * from inside onRelease would likewise block.
     */
    public ComponentDispatcher addResumeHandler(ReleasableCallback handler) {
        resumeHandlersLock.writeLock().lock();
        try {
            resumeHandlers.add(handler);
        } finally {
            resumeHandlersLock.writeLock().unlock();
        }
        return this;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Handlers run in the order they were added. If one throws, the rest are skipped and the
        // exception reaches the caller, while finally still releases the read lock.
        activityHandlersLock.readLock().lock();
        try {
            for (ActivityLifecycleListener activityHandler : activityHandlers) {
                activityHandler.onActivityCreated(activity, savedInstanceState);
            }
        } finally {
            activityHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // outState is the same Bundle for every handler, so entries written by an earlier handler
        // are visible to later ones, which can overwrite them.
        activityHandlersLock.readLock().lock();
        try {
            for (ActivityLifecycleListener activityHandler : activityHandlers) {
                activityHandler.onActivitySaveInstanceState(activity, outState);
            }
        } finally {
            activityHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityHandlersLock.readLock().lock();
        try {
            for (ActivityLifecycleListener activityHandler : activityHandlers) {
                activityHandler.onActivityStarted(activity);
            }
        } finally {
            activityHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityHandlersLock.readLock().lock();
        try {
            for (ActivityLifecycleListener activityHandler : activityHandlers) {
                activityHandler.onActivityStopped(activity);
            }
        } finally {
            activityHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityHandlersLock.readLock().lock();
        try {
            for (ActivityLifecycleListener activityHandler : activityHandlers) {
                activityHandler.onActivityResumed(activity);
            }
        } finally {
            activityHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activityHandlersLock.readLock().lock();
        try {
            for (ActivityLifecycleListener activityHandler : activityHandlers) {
                activityHandler.onActivityPaused(activity);
            }
        } finally {
            activityHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityHandlersLock.readLock().lock();
        try {
            for (ActivityLifecycleListener activityHandler : activityHandlers) {
                activityHandler.onActivityDestroyed(activity);
            }
        } finally {
            activityHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onActivityRestarted(Activity activity) {
        activityHandlersLock.readLock().lock();
        try {
            for (ActivityLifecycleListener activityHandler : activityHandlers) {
                activityHandler.onActivityRestarted(activity);
            }
        } finally {
            activityHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onActivityPreResumed(Activity activity) {
        // Like the other activity events, this call is only forwarded; the dispatcher does not
        // check or enforce the order in which pre and post callbacks arrive.
        activityHandlersLock.readLock().lock();
        try {
            for (ActivityLifecycleListener activityHandler : activityHandlers) {
                activityHandler.onActivityPreResumed(activity);
            }
        } finally {
            activityHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onActivityPreDestroyed(Activity activity) {
        activityHandlersLock.readLock().lock();
        try {
            for (ActivityLifecycleListener activityHandler : activityHandlers) {
                activityHandler.onActivityPreDestroyed(activity);
            }
        } finally {
            activityHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onActivityPrePaused(Activity activity) {
        activityHandlersLock.readLock().lock();
        try {
            for (ActivityLifecycleListener activityHandler : activityHandlers) {
                activityHandler.onActivityPrePaused(activity);
            }
        } finally {
            activityHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onActivityPreStopped(Activity activity) {
        activityHandlersLock.readLock().lock();
        try {
            for (ActivityLifecycleListener activityHandler : activityHandlers) {
                activityHandler.onActivityPreStopped(activity);
            }
        } finally {
            activityHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onActivityPreStarted(Activity activity) {
        activityHandlersLock.readLock().lock();
        try {
            for (ActivityLifecycleListener activityHandler : activityHandlers) {
                activityHandler.onActivityPreStarted(activity);
            }
        } finally {
            activityHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onActivityTouched(Activity activity, MotionEvent event) {
        // Runs for each event delivered and holds the read lock while every handler processes it,
        // so a slow handler delays writers to the activity list.
        activityHandlersLock.readLock().lock();
        try {
            for (ActivityLifecycleListener activityHandler : activityHandlers) {
                activityHandler.onActivityTouched(activity, event);
            }
        } finally {
            activityHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onActivityFocusChanged(Activity activity, boolean hasFocus) {
        activityHandlersLock.readLock().lock();
        try {
            for (ActivityLifecycleListener activityHandler : activityHandlers) {
                activityHandler.onActivityFocusChanged(activity, hasFocus);
            }
        } finally {
            activityHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onActivityTitleChanged(Activity activity, String title) {
        activityHandlersLock.readLock().lock();
        try {
            for (ActivityLifecycleListener activityHandler : activityHandlers) {
                activityHandler.onActivityTitleChanged(activity, title);
            }
        } finally {
            activityHandlersLock.readLock().unlock();
        }
    }


    @Override
    public AppCompatDelegate createAppCompatDelegate(Activity activity) {
        delegatesLock.readLock().lock();
        try {
            // Only the first registered provider is consulted. Its result is returned even when
            // null, and later providers are never tried; with no provider the result is null.
            return delegates.size() > 0 ? delegates.get(0).createAppCompatDelegate(activity) : null;
        } finally {
            delegatesLock.readLock().unlock();
        }
    }

    @Override
    public void onComplete() {
        appHandlersLock.readLock().lock();
        try {
            // Forwards to appHandlers, the list that addAppHandler fills.
            for (CompletionCallback handler : appHandlers) {
                handler.onComplete();
            }
        } finally {
            appHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onRelease() {
        resumeHandlersLock.readLock().lock();
        try {
            // Walks resumeHandlers, which addResumeHandler fills.
            for (ReleasableCallback handler : resumeHandlers) {
                handler.onRelease();
            }
        } finally {
            resumeHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onFragmentAttached(Fragment f) {
        // Fragment events use their own list and lock, so they never wait on activity handlers.
        fragmentHandlersLock.readLock().lock();
        try {
            for (FragmentLifecycleListener fragmentHandler : fragmentHandlers) {
                fragmentHandler.onFragmentAttached(f);
            }
        } finally {
            fragmentHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onFragmentDetached(Fragment f) {
        fragmentHandlersLock.readLock().lock();
        try {
            for (FragmentLifecycleListener fragmentHandler : fragmentHandlers) {
                fragmentHandler.onFragmentDetached(f);
            }
        } finally {
            fragmentHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onItemAdded(String url) {
        // Item changes go to urlHandlers, and the string is passed unchanged to each handler.
        urlHandlersLock.readLock().lock();
        try {
            for (ItemChangeListener handler : urlHandlers) {
                handler.onItemAdded(url);
            }
        } finally {
            urlHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onItemRemoved(String url) {
        urlHandlersLock.readLock().lock();
        try {
            for (ItemChangeListener handler : urlHandlers) {
                handler.onItemRemoved(url);
            }
        } finally {
            urlHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onActivityPreCreate(Activity activity, Bundle savedInstanceState) {
        // Forwarded the same way as onActivityCreated; the dispatcher itself does not pair the two
        // calls.
        activityHandlersLock.readLock().lock();
        try {
            for (ActivityLifecycleListener activityHandler : activityHandlers) {
                activityHandler.onActivityPreCreate(activity, savedInstanceState);
            }
        } finally {
            activityHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onActivityContentChanged(Activity activity) {
        activityHandlersLock.readLock().lock();
        try {
            for (ActivityLifecycleListener activityHandler : activityHandlers) {
                activityHandler.onActivityContentChanged(activity);
            }
        } finally {
            activityHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onActivityBackPressed(Activity activity) {
        // Every handler is notified, and nothing here lets one handler consume the back press or
        // stop the others.
        activityHandlersLock.readLock().lock();
        try {
            for (ActivityLifecycleListener activityHandler : activityHandlers) {
                activityHandler.onActivityBackPressed(activity);
            }
        } finally {
            activityHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onScreenshotCaptured(Activity activity, String path) {
        // The path is passed through as received; the dispatcher does not read or check it.
        activityHandlersLock.readLock().lock();
        try {
            for (ActivityLifecycleListener activityHandler : activityHandlers) {
                activityHandler.onScreenshotCaptured(activity, path);
            }
        } finally {
            activityHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onReceiverRegisterFailed(String name) {
        // Receiver registration failures also go to the activity handler list, so every
        // ActivityLifecycleListener sees them alongside lifecycle events.
        activityHandlersLock.readLock().lock();
        try {
            for (ActivityLifecycleListener activityHandler : activityHandlers) {
                activityHandler.onReceiverRegisterFailed(name);
            }
        } finally {
            activityHandlersLock.readLock().unlock();
        }
    }

    @Override
    public void onReceiverUnregisterFailed(String name) {
        // Mirrors onReceiverRegisterFailed for unregistration, on the same activity list and lock.
        activityHandlersLock.readLock().lock();
        try {
            for (ActivityLifecycleListener activityHandler : activityHandlers) {
                activityHandler.onReceiverUnregisterFailed(name);
            }
        } finally {
            activityHandlersLock.readLock().unlock();
        }
    }
}
