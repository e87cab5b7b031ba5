/*
 * Keeps one pending InactivityTask on a single daemon thread. resetTimer cancels any pending run
 * and schedules a new one 300 seconds out. shutdown cancels it and stops the executor.
 */
package com.google.zxing.client.android;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs a task for an activity after a period of inactivity.
 */
public final class InactivityTimer {

  private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
  private final Activity activity;
  private ScheduledFuture<?> timerFuture = null;

  public InactivityTimer(Activity activity) {
    this.activity = activity;
    resetTimer();
  }

  public void resetTimer() {
    cancelTimer();
    timerFuture = executor.schedule(new InactivityTask(activity), AUTOCLEAR_TIMEOUT, TimeUnit.SECONDS);
  }

  private void cancelTimer() {
    if (timerFuture != null) {
      // Passing true interrupts the task if it is already running.
      timerFuture.cancel(true);
      timerFuture = null;
    }
  }

  public void shutdown() {
    cancelTimer();
    // After this, resetTimer throws RejectedExecutionException, because the executor refuses new
    // tasks.
    executor.shutdown();
  }

  /** 空闲超时：5分钟 */
  private static final long AUTOCLEAR_TIMEOUT = 300L;

  private static final class DaemonThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
      Thread thread = new Thread(runnable);
      // Daemon threads do not keep the process alive while a timer waits.
      thread.setDaemon(true);
      return thread;
    }
  }

}
