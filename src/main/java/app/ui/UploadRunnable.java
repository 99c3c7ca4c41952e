package app.ui;

import activities.AccountConfirmActivity;

import android.net.Uri;

import app.download.ApkLoaderThread;
import app.model.FileNode;
import app.search.ApiRequester;
import app.search.NetInfo;
import app.search.RequestEntry;

import java.io.FileInputStream;

/**
 * Runs one of two upload jobs: mode 0 hands a file to the activity, any other mode queues a raw
 * API request.
 */
public final class UploadRunnable implements Runnable {
    public final int mode;
    public final Thread owner;
    public final Object first;
    public final Object second;
    public final FileInputStream stream;
    public final int length;

    public UploadRunnable(Thread owner, Object first, Object second,
                          FileInputStream stream, int length, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.stream = stream;
        this.length = length;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object second = this.second;
        Object first = this.first;

        Thread thread = this.owner;

        switch (mode) {
            case 0: {
                AccountConfirmActivity activity = (AccountConfirmActivity) first;
                // In mode 0 the owner thread must be a PhotoUploadLoader; its callback and flags
                // are passed along unchanged.
                PhotoUploadLoader uploadLoader = (PhotoUploadLoader) thread;

                activity.uploadPhoto(
                        (FileNode) second,
                        this.stream,
                        this.length,
                        uploadLoader.uploadCallback,
                        uploadLoader.forceReload,
                        uploadLoader.showProgress
                );
                break;
            }
            default: {
                ApkLoaderThread owner = (ApkLoaderThread) thread;
                String string = (String) first;
                String string2 = (String) second;
                FileInputStream fileInputStream = this.stream;
                int i = this.length;
                ApiRequester apiRequester = owner.loader;

                long storedPhone = apiRequester.getStoredPhone();
                // The query is built in a static shared builder, which is cleared first, so two
                // runs must not overlap.
                StringBuilder tlsBuffer = NetInfo.paramsBuilder;

                tlsBuffer.setLength(0);
                tlsBuffer.append("phone=");
                // A stored phone of 0 means there is none, which leaves "phone=" with no value.
                if (storedPhone != 0) {
                    tlsBuffer.append(storedPhone);
                }

                tlsBuffer.append("&upd=");
                // upd and name are URL-encoded, so the name "a b.jpg" becomes "a%20b.jpg".
                tlsBuffer.append(Uri.encode(string));

                tlsBuffer.append("&name=");
                tlsBuffer.append(Uri.encode(string2));

                // length is sent only when positive: 2048 adds "&length=2048", while 0 omits the
                // parameter.
                if (i > 0) {
                    tlsBuffer.append("&length=");
                    tlsBuffer.append(i);
                }

                RequestEntry request = new RequestEntry(
                        "date0",
                        tlsBuffer.toString(),
                        1,
                        fileInputStream,
                        i
                );

                apiRequester.enqueue(request);
                break;
            }
        }
    }
}
