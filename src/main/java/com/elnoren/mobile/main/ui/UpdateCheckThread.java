/*
 * Checks for an app update on its own thread. It signals the start to the updater's handler,
 * resets the Global version fields, loads version info for the current versionCode, and signals
 * completion unless the updater was cancelled.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.document.Global;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.util.AppVersionInfo;

class UpdateCheckThread extends Thread {

    final VersionUpdater handler;

    UpdateCheckThread(VersionUpdater handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.messageHandler.obtainMessage(0).sendToTarget();
        Global.updateInfo = "";
        Global.verName = "";
        VersionUpdater.loadVersionInfo(ApiUrls.getVersionInfoUrl("" + AppVersionInfo.versionCode));
        // cancelled is only checked after the load returns, so a cancel during the download still
        // waits for it to finish.
        if (handler.cancelled) {
            return;
        }
        handler.messageHandler.obtainMessage(1).sendToTarget();
    }
}
