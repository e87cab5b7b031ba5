/*
 * Runs doInBackground on whichever thread calls run, then posts the result through the dispatcher
 * so that onPostExecute runs wherever that scheduler executes posted work.
 */
package com.sankuai.titans.protocol.bean;

import com.sankuai.titans.protocol.services.TaskScheduler;

public abstract class BackgroundTask<Result> implements Runnable {
    public TaskScheduler dispatcher;

    public BackgroundTask(TaskScheduler dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        // If this throws, the exception leaves run and onPostExecute is never posted.
        final Result result = doInBackground();
        dispatcher.post(new Runnable() {
            @Override
            public void run() {
                onPostExecute(result);
            }
        });
    }

    public abstract void onPostExecute(Result result);

    public abstract Result doInBackground();
}
