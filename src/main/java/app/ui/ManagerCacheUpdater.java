/*
 * Handles the reply to a request made for the pending MANAGER entries and reconciles the local
 * caches with it. On failure it raises each entry's retry count. For a single entry past its
 * retries, it moves that entry and the other queued entries into the failed list and reports them
 * to the messenger screen. On success it compacts the MANAGER room's messages, drops confirmed
 * entries from App.unconfirmedMessages and appends new messages to App.managerMessageCache
 * relative to cacheTime. A visible MessengerActivity, found through ManagerCache.cachedRef, is
 * finally asked to resend.
 */
package app.ui;

import android.os.SystemClock;

import app.App;
import app.AppUtils;
import app.search.ActivityHolder;
import app.search.ApiRequester;
import app.search.CodecState;
import app.model.ChatMessage2;
import app.model.RoomsResponse;
import app.model.ThreadWithMessages;
import app.model.UuidItem;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ManagerCacheUpdater extends ApiRequester {
    /**
     * Compared with the newest cached message time to decide how a successful reply is merged.
     */
    public final long cacheTime;
    public final UuidItem[] entries;

    public ManagerCacheUpdater(ActivityHolder holder, long cacheTime, UuidItem[] entries) {
        super(holder, RoomsResponse.class);
        this.cacheTime = cacheTime;
        this.entries = entries;
    }

    @Override
    public final void onReady() {
        // Blocks whichever thread calls onReady for three seconds.
        SystemClock.sleep(3000);
    }

    @Override
    public final void handleResponse(Object result, CodecState state) {
        RoomsResponse response = (RoomsResponse) result;
        long snapshotTime = cacheTime;
        UuidItem[] pendingEntries = entries;

        // The dirty flag is cleared as soon as any reply arrives, successful or not.
        ManagerCache.dirty = false;

        Reference ref = ManagerCache.cachedRef;
        MessengerActivity live = null;
        if (ref != null) {
            MessengerActivity candidate = (MessengerActivity) ref.get();
            // Only a screen that is neither paused nor finishing is reported to.
            if (candidate != null && !candidate.paused && !candidate.isFinishing()) {
                live = candidate;
            }
        }

        // allDeleted stays true on failure and when the reply has no rooms. It becomes false
        // whenever rooms is present, even without a MANAGER room.
        boolean allDeleted = true;
        ChatMessage2[] responseMessages = null;
        if (response == null || !state.success) {
            // Retry example for a single entry: count 0 becomes 2, then 3, and the next failure at
            // 3 moves it to the failed list, so a fresh entry is moved on its third failure.
            if (pendingEntries.length == 1) {
                UuidItem failed = pendingEntries[0];
                int retries = failed.retryCount;
                if (retries == 0) {
                    failed.retryCount = 2;
                } else if (retries < 3) {
                    failed.retryCount = retries + 1;
                } else {
                    // The entry is put ahead of the other queued entries, and all of them are
                    // copied into the MANAGER failed list. With queue a, b and entry f, the failed
                    // list gains f, a, b and the queue is emptied; with an empty queue, only f is
                    // added.
                    List list = AppUtils.getOrCreateList("MANAGER");
                    list.remove(failed);
                    int size = list.size();
                    if (size > 0) {
                        list.add(0, failed);
                        size++;
                    }
                    List managerList = (List) ManagerCache.cacheMap.get("MANAGER");
                    if (managerList == null) {
                        managerList = new ArrayList();
                        ManagerCache.cacheMap.put("MANAGER", managerList);
                    }
                    if (size > 0) {
                        for (int i = 0; i < size; ++i) {
                            managerList.add(list.get(i));
                        }
                        list.clear();
                    } else {
                        managerList.add(failed);
                    }
                    if (live != null) {
                        live.showSendFailed(managerList.size(), managerList);
                    }
                }
            } else {
                // With several entries, only those never retried are marked with count 1, and none
                // is moved.
                for (UuidItem failed : pendingEntries) {
                    if (failed.retryCount == 0) {
                        failed.retryCount = 1;
                    }
                }
            }
        } else {
            List pendingList = (List) App.unconfirmedMessages.get("MANAGER");
            ThreadWithMessages[] rooms = response.rooms;
            if (rooms != null) {
                for (ThreadWithMessages threadWithMessages : rooms) {
                    // Only the first room named MANAGER is used.
                    if (threadWithMessages == null || !Intrinsics.areEqual("MANAGER", threadWithMessages.name)) {
                        continue;
                    }
                    ChatMessage2[] localMessages = threadWithMessages.messages;
                    if (localMessages != null) {
                        // move non-null messages to the front, keeping their order
                        int localLength = localMessages.length;
                        // Example: m1, null, m2 becomes m1, m2, null with head 2, so the first two
                        // are kept. The swap happens in place inside the reply's array.
                        int head = 0;
                        for (int tail = 0; tail < localLength; tail++) {
                            ChatMessage2 msg = localMessages[tail];
                            if (msg != null) {
                                if (head < tail) {
                                    localMessages[tail] = localMessages[head];
                                    localMessages[head] = msg;
                                }
                                head++;
                            }
                        }
                        if (head != 0) {
                            // The original array is reused when nothing was null, and an all-null
                            // room leaves responseMessages null.
                            responseMessages = head == localLength ? localMessages : Arrays.copyOf(localMessages, head);
                        }
                    }
                    break;
                }
                allDeleted = false;
            }
            if (pendingList != null && !pendingList.isEmpty()) {
                // The sent entries are removed first. The remaining ones are dropped when their
                // uuid is empty or matches a reply message with flag bit 1 set, and iterating from
                // the end keeps the indices valid during removal.
                for (UuidItem pendingEntry : pendingEntries) {
                    pendingList.remove(pendingEntry);
                }
                if (responseMessages != null && responseMessages.length != 0) {
                    for (int pi = pendingList.size() - 1; pi >= 0; --pi) {
                        UuidItem pending = (UuidItem) pendingList.get(pi);
                        String uuid = pending.uuid == null ? null : pending.uuid.toString();
                        if (uuid == null || uuid.length() == 0) {
                            pendingList.remove(pi);
                        } else {
                            for (ChatMessage2 responseMessage : responseMessages) {
                                if ((responseMessage.flags & 1) != 0 && Intrinsics.areEqual(uuid, responseMessage.uuid)) {
                                    pendingList.remove(pi);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (responseMessages != null && responseMessages.length != 0) {
                HashMap managerMessages = App.managerMessageCache;
                Object cached = managerMessages.get("MANAGER");
                // lastCachedTime is the newest positive time found by scanning from the end of the
                // cache. It falls back to the stored thread list when the cache has none.
                long lastCachedTime = 0;
                if (cached == null) {
                    cached = new ArrayList(responseMessages.length);
                    managerMessages.put("MANAGER", cached);
                } else {
                    List existing = (List) cached;
                    for (int ci = existing.size() - 1; ci >= 0; --ci) {
                        ChatMessage2 msg = (ChatMessage2) existing.get(ci);
                        long messageTime = msg.time;
                        if (messageTime > 0) {
                            lastCachedTime = messageTime;
                            break;
                        }
                    }
                }
                if (lastCachedTime == 0) {
                    List storedList = ManagerCache.findManagerList(App.messageThreads);
                    if (storedList != null) {
                        for (int si = storedList.size() - 1; si >= 0; --si) {
                            ChatMessage2 msg = (ChatMessage2) storedList.get(si);
                            long messageTime = msg.time;
                            if (messageTime > 0) {
                                lastCachedTime = messageTime;
                                break;
                            }
                        }
                    }
                }
                List cachedList = (List) cached;
                // All reply messages are appended when the cache ends exactly at cacheTime,
                // including when both are 0. Nothing is added when the cache ends before
                // cacheTime.
                if (lastCachedTime == snapshotTime) {
                    Collections.addAll(cachedList, Arrays.copyOf(responseMessages, responseMessages.length));
                } else if (lastCachedTime > snapshotTime) {
                    // When the cache has moved past cacheTime, messages are appended from the
                    // first one newer than lastCachedTime onward, with no further time checks.
                    // Example: lastCachedTime 100 and reply times 80, 100, 110, 120 append 110 and
                    // 120; if the first message is already newer, the whole reply is appended.
                    boolean prependNew = false;
                    for (int ri = 0, rl = responseMessages.length; ri < rl; ++ri) {
                        ChatMessage2 msg = responseMessages[ri];
                        if (prependNew) {
                            cachedList.add(msg);
                        } else if (msg.time > lastCachedTime) {
                            if (ri == 0) {
                                Collections.addAll(cachedList, Arrays.copyOf(responseMessages, responseMessages.length));
                                break;
                            }
                            prependNew = true;
                            cachedList.add(msg);
                        }
                    }
                }
            }
        }
        if (live != null) {
            // Runs on every reply, after the caches are updated.
            live.resendIfNeeded(allDeleted);
        }
    }
}
