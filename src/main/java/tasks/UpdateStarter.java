package tasks;

import app.update.IoUtils;

import update.BaseUpdateService;

/**
 * Clears the update folder on its own thread: started when a check ends with nothing to fetch and
 * when the update source changes, so no stale package file is kept or offered.
 */
public final class UpdateStarter extends Thread {
    public final BaseUpdateService service;

    public UpdateStarter(BaseUpdateService service) {
        super("update-cleaner");
        this.service = service;
    }

    @Override
    public final void run() {
        // A download running meanwhile keeps its file (the checker owns the folder then).
        synchronized (service.downloadTask) {
            if (service.downloadTask.currentPackage != null) return;
            IoUtils.deleteDirectoryContents(service.getUpdateDir());
        }
    }
}
