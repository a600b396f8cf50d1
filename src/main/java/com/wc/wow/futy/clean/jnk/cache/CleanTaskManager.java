/*
 * A process-wide singleton tied to the service. It loads CleanConfig on a background thread and
 * reports whether loading has finished. The constructor clears ready and the application's
 * ad-shown flag, then starts Worker, which calls initialize. Both flags become true only if load
 * returns without throwing.
 */
package com.wc.wow.futy.clean.jnk.cache;

import com.wc.wow.futy.clean.coomom.WowCleanLocalService;
import com.wc.wow.futy.clean.coomom.util.CleanConfig;
import com.wc.wow.futy.clean.manan.WowCleanApplication;

public final class CleanTaskManager {
    private static CleanTaskManager instance = null;
    private CleanConfig helper;
    private WowCleanLocalService service;
    /**
     * Written on the Worker thread and read through isReady from other threads.
     */
    private boolean ready = true;
    private WowCleanApplication application = null;

    private CleanTaskManager(WowCleanLocalService service) {
        this.service = service;
        this.application = ((WowCleanApplication) this.service.getApplication());
        this.ready = false;
        this.application.setAdShown(false);
        this.helper = new CleanConfig();
        new Thread(new Worker()).start();
    }

    /**
     * The service argument is used only on the first call; later calls return the existing
     * instance whatever service they pass.
     */
    public static CleanTaskManager getInstance(WowCleanLocalService service) {
        CleanTaskManager taskManager;
        if (instance != null) {
            taskManager = instance;
        } else {
            instance = taskManager = new CleanTaskManager(service);
        }
        return taskManager;
    }

    /**
     * If load throws, ready stays false and the ad-shown flag stays false for the rest of the
     * process.
     */
    private void initialize() {
        try {
            this.ready = false;
            this.helper.load(this.service);
            this.ready = true;
            this.application.setAdShown(true);
        } catch (Exception localException) {
        }
    }

    public final CleanConfig getHelper() {
        return this.helper;
    }

    public final boolean isReady(){
        return this.ready;
    }

    final class Worker implements Runnable {
        Worker() {
        }

        @Override
        public final void run() {
            CleanTaskManager.this.initialize();
        }
    }
}
