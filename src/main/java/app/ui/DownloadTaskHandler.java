/*
 * Gathers several unrelated helpers that share three untyped slots, primary, secondary and
 * callback, whose meaning depends on which constructor or method filled them. One path runs a
 * two-task file download through a task chain and reports to a DownloadResultListener. Another
 * fetches a component file from a CDN and stores its validators and body. Others merge bitmaps
 * into a cache, join token parts with dots, recycle wheel item views and locate edge labels. Each
 * method casts the slots to the types it expects, so an instance must only be used for the role it
 * was prepared for.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapters.ItemAdapter;
import bitmapcache.CacheEntry;
import bitmapcache.CacheKey;
import bitmapcache.CacheMap;
import bitmapcache.CacheUpdate;
import cdn.CdnUpdater;
import app.crypto.CipherAlgorithm;
import download.DownloadOptions;
import download.DownloadResultListener;
import errors.UcsErrors;
import helpers.CredentialComponent;
import interceptors.ChainProcessor;
import keys.KeyAlgorithm;
import app.keystore.KeyStoreType;
import app.log.Logger2;
import prefs.CdnMetaPrefs;
import ranges.VisibleRange;
import app.resources.ResourceIds;
import support.UcsLog;
import taskchain.TaskCallback;
import taskchain.TaskChain;
import taskchain.TaskContext;
import app.ui4.TypefaceHelper;

import com.huawei.location.lite.common.chain.TaskTimeOutException;
import com.huawei.location.lite.common.util.filedownload.DownLoadFileBean;
import com.huawei.location.lite.common.util.filedownload.DownloadFileParam;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.credential.outer.NetworkCapability;
import com.huawei.wisesecurity.ucs.credential.outer.NetworkRequest;
import com.huawei.wisesecurity.ucs.credential.outer.NetworkResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kankan.wheel.widget.WheelView;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadTaskHandler implements TaskCallback, CacheUpdate {
    /**
     * Depending on the role, primary holds the download parameters, the network client, the first
     * token part, signature bytes, the wheel, a cache key or the top label.
     */
    public Object primary;
    /**
     * Depending on the role, secondary holds the download options, the Context, the second token
     * part, the recycled item views, the bitmaps to merge or the bottom label.
     */
    public Object secondary;
    /**
     * Depending on the role, callback holds the result listener, the CDN URL resolver, the third
     * token part, the recycled empty views or an algorithm or key-store marker.
     */
    public Object callback;

    public DownloadTaskHandler() {
        // Empty default constructor
    }

    /**
     * Prepares an instance for startDownload, which sets the listener itself.
     */
    public DownloadTaskHandler(DownloadFileParam downloadFileParam, DownloadOptions downloadOptions) {
        this.primary = downloadFileParam;
        this.secondary = downloadOptions;
    }

    public DownloadTaskHandler(Method method, Method method2, Method method3) {
        this.primary = method;
        this.secondary = method2;
        this.callback = method3;
    }

    /**
     * Type 4 sets only the unknown key algorithm, type 5 sets HMAC with the Android key store, and
     * any other value sets the unknown cipher algorithm; primary stays null except for type 5.
     */
    public DownloadTaskHandler(int type) {
        switch (type) {
            case 4:
                this.callback = KeyAlgorithm.UNKNOWN;
                break;
            case 5:
                this.primary = KeyAlgorithm.forName("HMAC");
                this.callback = KeyStoreType.ANDROID_KEYSTORE;
                break;
            default:
                this.callback = CipherAlgorithm.UNKNOWN;
                break;
        }
    }

    @Override
    public final void onResult(com.huawei.location.lite.common.chain.do_ data) {
        DownloadResultListener listener = (DownloadResultListener) this.callback;
        if (listener != null) {
            Object obj = data.a.get("download_result_code_key");
            int intValue = obj instanceof Integer ? (Integer) obj : 0;
            Object obj2 = data.a.get("download_result_desc_key");
            listener.onFailure(intValue, obj2 instanceof String ? (String) obj2 : "");
        }
    }

    @Override
    public final void onTaskSuccess(com.huawei.location.lite.common.chain.do_ data) {
        Logger2.info("DownLoadFileManager", "download file Success.");
        DownloadResultListener listener = (DownloadResultListener) this.callback;
        if (listener == null) {
            Logger2.error("DownLoadFileManager", "iDownloadResult is empty.please setting");
            return;
        }
        // A result without a DownLoadFileBean is logged as a data error. A bean without a File
        // under "download_file" returns without calling the listener at all.
        Parcelable entity = data.a("download_entity");
        if (entity instanceof DownLoadFileBean) {
            DownLoadFileBean downLoadFileBean = (DownLoadFileBean) entity;
            if (Collections.unmodifiableMap(data.a).get("download_file") instanceof File) {
                File file = (File) Collections.unmodifiableMap(data.a).get("download_file");
                listener.onSuccess(downLoadFileBean, file);
                return;
            }
            return;
        }
        Logger2.error("DownLoadFileManager", "return data exception");
    }

    @Override
    public final void applyTransform(CacheMap cacheMap) {
        // The key in primary is removed unconditionally. If the secondary map also holds a bitmap
        // for that key, the lookup below then finds nothing and a fresh entry is inserted.
        cacheMap.remove((CacheKey) this.primary);

        // Put each bitmap where the entry is missing or may be replaced
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.secondary).entrySet()) {
            CacheKey key = (CacheKey) entry.getKey();
            CacheEntry existingEntry = (CacheEntry) cacheMap.get(key);
            if (existingEntry == null || CacheEntry.isReplaceable(existingEntry)) {
                CacheEntry newEntry = new CacheEntry((Bitmap) entry.getValue());
                newEntry.source = CacheEntry.DEFAULT_SOURCE;
                cacheMap.put(key, newEntry);
            }
        }
    }

    /**
     * Handles three outcomes. A success stores the body through CredentialComponent, records the
     * etag and last-modified headers when present, stamps the query time and writes the body as
     * UTF-8 to ucscomponent.jws in device-protected storage. A 304 only stamps the query time and
     * refreshes the component. Any other code is logged and nothing is stored.
     */
    public final void handleUpdateResponse(NetworkResponse networkResponse, CdnUpdater updater) throws UcsException {
        if (networkResponse.isSuccessful()) {
            CredentialComponent.saveComponent((Context) secondary, networkResponse.getBody());

            // Handle metadata headers
            Context context = (Context) secondary;
            Map<String, List<String>> headers = networkResponse.getHeaders();

            UcsLog.debug("LocalCDNFile", "Update local meta data : " + "ucscomponent");

            // Header names are matched exactly in lower case, and only the first value of each
            // header is stored.
            if (headers.containsKey("etag")) {
                UcsLog.debug("LocalCDNFile", "Update local meta data -etag: " + "ucscomponent");
                CdnMetaPrefs.putString(context, "ETag_ucscomponent", headers.get("etag").get(0));
            }

            if (headers.containsKey("last-modified")) {
                UcsLog.debug("LocalCDNFile", "Update local meta data -last-modified: " + "ucscomponent");
                CdnMetaPrefs.putString(context, "Last-Modified_ucscomponent", headers.get("last-modified").get(0));
            }

            long currentTimeMillis = System.currentTimeMillis();
            CdnMetaPrefs.getPreferences((Context) secondary)
                    .edit()
                    .putLong("Last-Query-Time_ucscomponent_ucscomponent.jws", currentTimeMillis)
                    .apply();

            Context context2 = (Context) secondary;
            // The path is recorded in preferences before the write below.
            String s = ((Context) secondary).createDeviceProtectedStorageContext().getFilesDir() + "/ucscomponent.jws";

            CdnMetaPrefs.putString(context2, "ucscomponent.jws", s);

            // Write response body to file
            String body = networkResponse.getBody();
            // A failed write becomes UcsException 1011; the preferences written above stay in
            // place.
            try (FileOutputStream fileOutputStream = new FileOutputStream(new File(s))) {
                fileOutputStream.write(body.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                UcsLog.error("KeyComponentLocalHandler", "Write file data failed : " + e.getMessage());
                throw new UcsException(1011L,
                        "Write file data failed : " + e.getMessage());
            }
        } else if (networkResponse.getCode() == 304) {
            UcsLog.info("KeyComponentManger", "file data has not modified!");

            // A 304 means the stored copy is current, so only the query time moves forward.
            long currentTimeMillis = System.currentTimeMillis();
            CdnMetaPrefs.getPreferences((Context) secondary)
                    .edit()
                    .putLong("Last-Query-Time_ucscomponent_ucscomponent.jws", currentTimeMillis)
                    .apply();

            CredentialComponent.refreshComponent((Context) secondary);
        } else {
            UcsLog.info("KeyComponentManger", "file data update failed And statusCode = {0}", networkResponse.getCode());
        }
    }

    /**
     * Synchronized, so on one instance only one fetch and file write runs at a time. Requires
     * primary to be a NetworkCapability, secondary a Context and callback a DefaultCdnUrlResolver.
     */
    public final synchronized void downloadFromCdn(boolean isCheckUpdate, CdnUpdater updater) throws UcsException {
        UcsLog.info("KeyComponentManger", "start download C1 file from Service");
        try {
            HashMap hashMap = new HashMap();
            // The headers from buildHeaders are sent only when isCheckUpdate is false; a
            // check-update request goes out with an empty header map.
            if (!isCheckUpdate) {
                hashMap = CdnUpdater.buildHeaders((Context) secondary);
            }
            String url = ((DefaultCdnUrlResolver) callback).resolve("ucscomponent", "ucscomponent.jws");
            UcsLog.info("KeyComponentManger", "updateFileFromCDN domain is {0}", url);

            NetworkRequest networkRequest = new NetworkRequest(url, hashMap);
            NetworkResponse networkResponse = ((NetworkCapability) primary).get(networkRequest);

            handleUpdateResponse(networkResponse, updater);
            UcsLog.info("KeyComponentManger", "updateFileFromCDN OK");
        } catch (IOException e) {
            String str = "Update file data get IOException，exception: " + e.getMessage();
            throw UcsErrors.logAndCreate("KeyComponentManger", str, new Object[0],
                    1010L, str);
        }
    }

    /**
     * All three string slots must be non-empty, otherwise UcsException 2001 is thrown. The token
     * is the three parts joined with dots, so "a", "b" and "c" give "a.b.c".
     */
    public final String getAuthToken() throws UcsException {
        if (TextUtils.isEmpty((String) primary) || TextUtils.isEmpty((String) secondary)
                || TextUtils.isEmpty((String) callback)) {
            throw new UcsException(2001L, "get  AppAuthtication JWS is empty...");
        }
        return getSignStr() + "." + ((String) callback);
    }

    /**
     * Checks and joins only the first two parts, giving "a.b" in the same example.
     */
    public final String getSignStr() throws UcsException {
        if (TextUtils.isEmpty((String) primary) || TextUtils.isEmpty((String) secondary)) {
            throw new UcsException(2001L, "Get AppAuthtication signStr error");
        }
        return ((String) primary) + "." + ((String) secondary);
    }

    public final byte[] getSignature() {
        byte[] bytes = CredentialComponent.copyBytes((byte[]) primary);
        return bytes;
    }

    /**
     * Walks the layout's children, which stand for consecutive items starting at firstItem, and
     * removes every child whose item falls outside range.first to range.first + range.count - 1. A
     * removed view goes to the item cache list in secondary when its index is valid for the
     * adapter or the wheel is cyclic, and to the empty cache list in callback otherwise. With no
     * adapter, the view is removed without being cached. Returns the item index now shown by the
     * first child.
     */
    public final int recycleItems(LinearLayout linearLayout, int firstItem, VisibleRange range) {
        Intrinsics.checkNotNullParameter(linearLayout, "layout");
        Intrinsics.checkNotNullParameter(range, "range");
        int childIndex = 0;
        int itemIndex = firstItem;
        while (childIndex < linearLayout.getChildCount()) {
            int first = range.first;
            // Example: firstItem 3, range first 5 and count 2, with four children for items 3 to
            // 6. Items 3 and 4 are removed at index 0 and raise firstItem to 5, items 5 and 6
            // stay, and 5 is returned.
            if (itemIndex >= first && itemIndex <= first + range.count - 1) {
                childIndex++;
            } else {
                View childAt = linearLayout.getChildAt(childIndex);
                Intrinsics.checkNotNullExpressionValue(childAt, "getChildAt(...)");
                WheelView wheelView = (WheelView) this.primary;
                ItemAdapter viewAdapter = wheelView.getViewAdapter();
                if (viewAdapter != null) {
                    int count = viewAdapter.getItemCount();
                    if (itemIndex >= 0 && itemIndex < count || wheelView.isCyclic) {
                        List list = (List) this.secondary;
                        // Both cache lists are created on first use and stored back into their
                        // slot.
                        if (list == null) {
                            list = new LinkedList();
                        }
                        list.add(childAt);
                        this.secondary = list;
                    } else {
                        List list2 = (List) this.callback;
                        if (list2 == null) {
                            list2 = new LinkedList();
                        }
                        list2.add(childAt);
                        this.callback = list2;
                    }
                }
                // Removing a child shifts the next one into childIndex, which is why only kept
                // children advance it, while itemIndex advances on every pass.
                linearLayout.removeViewAt(childIndex);
                // Only a removal at the front moves the first shown item; removals further down
                // leave firstItem alone.
                if (childIndex == 0) {
                    firstItem++;
                }
            }
            itemIndex++;
        }
        return firstItem;
    }

    /**
     * Runs a two-task chain, a first task and then the download task with the options from
     * secondary. It blocks the calling thread until the chain counts down its latch or the timeout
     * passes. It then dispatches the outcome to this object's onTaskSuccess or onResult, which
     * forward it to the listener.
     */
    public final void startDownload(DownloadResultListener callback) {
        this.callback = callback;
        TaskContext context = new TaskContext();
        context.timeoutMillis = 120000;
        context.timedOut = false;
        context.taskId = UUID.randomUUID().toString();
        // This later assignment wins, so the effective timeout is 300000 ms, five minutes.
        context.timeoutMillis = 300000;

        HashMap hashMap = new HashMap();
        hashMap.put("download_file_param", (DownloadFileParam) this.primary);
        com.huawei.location.lite.common.chain.do_ data = new com.huawei.location.lite.common.chain.do_();
        data.a = new HashMap<>(hashMap);
        context.data = data;
        context.callback = this;

        ArrayList arrayList = new ArrayList();
        com.huawei.location.lite.common.util.filedownload.if_ firstTask = new com.huawei.location.lite.common.util.filedownload.if_();
        arrayList.add(firstTask);
        com.huawei.location.lite.common.util.filedownload.do_ downloadTask = new com.huawei.location.lite.common.util.filedownload.do_();
        downloadTask.d = (DownloadOptions) this.secondary;
        arrayList.add(downloadTask);

        try {
            TaskChain taskChain = new TaskChain();
            taskChain.tasks = Collections.unmodifiableList(arrayList);
            taskChain.context = context;
            // Tasks report to the chain through the context, and the chain reports to this handler
            // through its own callback. In the opposite order, the chain would keep itself as its
            // callback.
            taskChain.callback = context.callback;
            context.callback = taskChain;
            taskChain.latch = new CountDownLatch(1);

            // An empty task list would run nothing and fire no callback; here the list always
            // holds two tasks.
            if (!taskChain.tasks.isEmpty()) {
                TaskContext runContext = taskChain.context;
                try {
                    Logger2.info("TaskChain", "tasks is start,tid:" + runContext.taskId);
                    List tasks = taskChain.tasks;
                    ChainProcessor processor = new ChainProcessor();
                    processor.index = -1;
                    processor.tasks = tasks;
                    processor.context = runContext;
                    processor.proceed(false);
                    // On timeout or interruption, the TaskTimeOutException is caught below,
                    // logged and reported to the listener through onFailure.
                    if (!taskChain.latch.await(runContext.timeoutMillis, TimeUnit.MILLISECONDS)) {
                        Logger2.warn("TaskChain", "tasks is timeOut,tid:" + runContext.taskId);
                        runContext.timedOut = true;
                        throw new TaskTimeOutException("task timeout");
                    }
                    Logger2.info("TaskChain", "tasks is success,tid:" + runContext.taskId);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new TaskTimeOutException("task interrupted");
                }
                boolean success = taskChain.success;
                TaskCallback chainCallback = taskChain.callback;
                if (success) {
                    // taskChain.callback is this handler, so success goes to onTaskSuccess and any
                    // other outcome goes to onResult.
                    chainCallback.onTaskSuccess(taskChain.result);
                } else {
                    chainCallback.onResult(taskChain.result);
                }
            }
        } catch (TaskTimeOutException e2) {
            Logger2.error("DownLoadFileManager", "download file timeout");
            // Here callback is the parameter, not the field; both refer to the same listener, set
            // at the start.
            if (callback != null) {
                callback.onFailure(0, "download file timeout");
            }
        }
    }

    /**
     * Searches the group tree for views with the Top and Bottom ids, scales each match with
     * TypefaceHelper and keeps it in primary or secondary. Children are scanned from last to first
     * and nested groups are searched recursively. When several views share an id, the one reached
     * last, the lowest-indexed at the outer level, ends up stored. A view matching an id is not
     * searched further even if it is a group.
     */
    public final void bindEdgeLabels(float scale, ViewGroup group) {
        for (int i = group.getChildCount() - 1; -1 < i; i--) {
            View child = group.getChildAt(i);
            int id = child.getId();
            if (id == ResourceIds.Top) {
                TextView view = (TextView) child;
                TypefaceHelper.scaleTop(scale, view);
                primary = view;
            } else if (id == ResourceIds.Bottom) {
                TextView view = (TextView) child;
                TypefaceHelper.scaleBottom(scale, view);
                secondary = view;
            } else if (child instanceof ViewGroup) {
                bindEdgeLabels(scale, (ViewGroup) child);
            }
        }
    }
}
