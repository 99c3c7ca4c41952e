/*
 * Launches an ImageDownloadJob for one record on the IO dispatcher in GlobalScope as soon as the
 * handle is constructed. It keeps the returned Job, which can be used to join or cancel the
 * download, and it keeps the record the download was started for.
 */
package app.download;

import service.DriverService;

import java.io.File;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ImageDownloadHandle {
    public final Job job;
    public final RecordInfo source;
    public ImageDownloadHandle(DriverService service, RecordInfo source, File file, app.search.ApiRequester banner) {
        // job holds the handle of the ImageDownloadJob task launched here.
        job = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ImageDownloadJob(service, source, file, banner, null));
        // The job is already running by the time source is stored.
        this.source=source;
    }
}
