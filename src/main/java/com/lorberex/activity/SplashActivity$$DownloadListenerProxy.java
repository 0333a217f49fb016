package com.lorberex.activity;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * The listener proxy that Aria's annotation processor makes for SplashActivity's @Download
 * methods (the processor does not run here): Aria finds it by this name when the activity
 * registers, and hands it the running and completed download tasks.
 */
public final class SplashActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
    private SplashActivity obj;

    @Override
    public void setListener(Object obj) {
        this.obj = (SplashActivity) obj;
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        obj.running(task);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        obj.taskComplete(task);
    }
}
