/*
 * Holds one captured stack trace and trims it to a target depth in builder style. The constructor
 * sets maxDepth to 10. captureThrowable copies a throwable's frames. filter removes frames its
 * predicate rejects until the trace fits, and toText prints the first depth frames, one per line.
 * filter reads the stackTrace and depth that captureThrowable set, so it must run after a capture,
 * and setMaxDepth must come first to take effect. Without a capture, toText returns "Empty Trace".
 * Each patched method first gives the patch proxy a chance to replace its body.
 */
package com.meituan.miscmonitor.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StackTraceCollector {
    public static ChangeQuickRedirect changeQuickRedirect;
    public StackTraceElement[] stackTrace;
    public int maxDepth;
    /**
     * Count of valid leading entries in stackTrace; after filter it can be less than the array
     * length.
     */
    public int depth;

    public StackTraceCollector() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1176623)) {
            PatchProxy.accessDispatch(args, this, redirect, 1176623);
            return;
        }
        this.maxDepth = 10;
        this.depth = 0;
    }

    public StackTraceCollector captureThrowable(Throwable throwable) {
        Object[] args = {throwable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7668056)) {
            return (StackTraceCollector) PatchProxy.accessDispatch(args, this, redirect, 7668056);
        }
        // A null throwable leaves any earlier trace and depth unchanged.
        if (throwable != null) {
            this.stackTrace = throwable.getStackTrace();
            this.depth = this.stackTrace.length;
        }
        return this;
    }

    /**
     * Not validated; with zero or a negative value, filter may drop every rejected frame.
     */
    public StackTraceCollector setMaxDepth(int maxDepth) {
        this.maxDepth = maxDepth;
        return this;
    }

    public StackTraceCollector filter(StackTraceFilter filter) {
        Object[] args = {filter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11556928)) {
            return (StackTraceCollector) PatchProxy.accessDispatch(args, this, redirect, 11556928);
        }
        // Example: with depth 15 and maxDepth 10, up to 5 rejected frames are dropped, scanning
        // from the top. If frames 0 to 7 are all rejected, frames 0 to 4 go and depth becomes 10.
        // If only 2 are rejected, depth becomes 13, because accepted frames are never cut.
        if (filter != null && this.depth > maxDepth) {
            // at most (depth - maxDepth) rejected frames are dropped; the rest are kept
            int skippedCount = 0;
            int newDepth = 0;
            // The array keeps the old length, and its trailing slots stay null. toText reads only
            // the first depth entries.
            StackTraceElement[] newStackTrace = new StackTraceElement[this.depth];
            for (int i = 0; i < this.depth; i++) {
                if (skippedCount >= (this.depth - this.maxDepth)) {
                    newStackTrace[newDepth++] = this.stackTrace[i];
                } else {
                    if (filter.test(this.stackTrace[i])) {
                        newStackTrace[newDepth++] = this.stackTrace[i];
                    } else {
                        skippedCount++;
                    }
                }
            }
            this.depth = newDepth;
            this.stackTrace = newStackTrace;
        }
        return this;
    }

    public String toText() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12476177)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 12476177);
        }
        if (this.stackTrace == null) {
            return "Empty Trace";
        }
        // The capacity is only an initial hint; the buffer grows as frames are appended.
        StringBuffer sb = new StringBuffer(this.depth);
        for (int i = 0; i < this.depth; i++) {
            sb.append(this.stackTrace[i]).append('\n');
        }
        return sb.toString();
    }

    public interface StackTraceFilter {
        boolean test(StackTraceElement stackTraceElement);
    }
}
