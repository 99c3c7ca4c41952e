package app.ui;

import activities.BaseActivity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ListView;

import androidx.collection.SimpleArrayMap;

import app.AppUtils;
import app.model.ChatMessage2;
import app.model.RoomsResponse;
import app.model.ThreadItem;
import app.model.ThreadWithMessages;
import app.model.UuidItem;
import app.resources.ResourceIds;
import app.search.ApiRequester;
import app.search.CodecState;
import app.search.NetInfo;
import app.ui4.MainThread;

import java.util.ArrayList;
import java.util.List;

import util.XListView;

/**
 * The thread list and the open thread of a messages screen. threads maps each ThreadItem to its
 * ChatMessage2 list, oldest first; it is one of App.messageThreads/chatRoomThreads/clientChatThreads, so the lists outlive the
 * screen. thread is the open thread, or null while the thread list shows. Messages typed but not
 * yet confirmed wait in AppUtils.getOrCreateList(thread id) as UuidItem. As a Runnable it sends
 * pendingQuery, the text a suggestion put into the input.
 */
public final class ChatState implements Runnable {
    public final BaseActivity activity;
    public final SimpleArrayMap threads;
    public ThreadItem thread;
    /** The id and title of the thread to open once the views exist. */
    public String threadId;
    public String threadTitle;
    /** An order chat's key ("!" + order id), else null. */
    public String key;
    public String sourceTag;

    public XListView threadList;
    public RoomListAdapter threadsAdapter;
    public ListView listView;
    public MessageListAdapter messageAdapter;
    public EditText input;
    public View sendButton;

    public long lastQueryTime;
    public String pendingQuery;
    /** The reply prefix InputWatcher keeps at the start of the input, or null. */
    public String prefix;
    public boolean scrollPending;
    public boolean layoutChanged;
    public boolean needsRefresh;
    public Runnable refreshTask;

    public ChatState(BaseActivity activity, SimpleArrayMap threads) {
        this.activity = activity;
        this.threads = threads;
    }

    /** The thread with this id among threads, or null. */
    public ThreadItem findThread(String id) {
        if (id == null) return null;
        for (int i = threads.size() - 1; i >= 0; i--) {
            ThreadItem t = (ThreadItem) threads.keyAt(i);
            if (id.equals(t.id)) return t;
        }
        return null;
    }

    /** The message list of a thread, made empty on first use. */
    public List<ChatMessage2> messagesOf(ThreadItem t) {
        List<ChatMessage2> list = (List<ChatMessage2>) threads.get(t);
        if (list == null) {
            list = new ArrayList<>();
            threads.put(t, list);
        }
        return list;
    }

    /** Finds the views of the messages layout and wires them; the thread list shows first. */
    public void initViews() {
        BaseActivity a = activity;
        threadList = a.findViewById(ResourceIds.Rooms);
        listView = a.findViewById(ResourceIds.List);
        input = a.findViewById(ResourceIds.MessageText);
        sendButton = a.findViewById(ResourceIds.SendMessage);
        if (sendButton != null) {
            sendButton.setOnClickListener(v -> sendInput());
        }
        View content = a.findViewById(android.R.id.content);
        if (content != null) {
            ViewTreeObserver observer = content.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new LayoutWaitListener(content, a, this));
        }
        if (thread == null && threadId != null) {
            ThreadItem t = findThread(threadId);
            if (t != null) thread = t;
        }
        refreshView();
    }

    /**
     * Opens the thread with this id (made when unknown) and binds its messages. mode 0 is a user
     * choice, 1 and 2 refreshes (2 while the user is idle); reset rebuilds the adapter.
     */
    public void loadMessages(String id, int mode, boolean reset) {
        ThreadItem t = findThread(id);
        if (t == null) {
            t = new ThreadItem();
            t.id = id;
            t.name = threadTitle;
            threads.put(t, new ArrayList<ChatMessage2>());
        }
        thread = t;
        threadId = id;
        if (reset || messageAdapter == null || messageAdapter.chat != t) {
            messageAdapter = null;
        }
        refreshView();
    }

    /** Opens an order chat by its key (see ClientMessageActivity). */
    public void openChat(String key, String sourceTag, boolean reset) {
        this.sourceTag = sourceTag;
        ThreadItem t = thread;
        if (t == null || !key.equals(t.id)) {
            loadMessages(key, 0, reset);
        } else {
            refresh();
        }
    }

    /** Opens the support service's room ("MANAGER", titled title) and fetches its messages. */
    public void openManagerRoom(String title) {
        threadTitle = title;
        loadMessages("MANAGER", 0, true);
        List<ChatMessage2> list = messagesOf(thread);
        StringBuilder sb = NetInfo.paramsBuilder;
        sb.setLength(0);
        sb.append("id=MANAGER&first=0&last=").append(list.isEmpty() ? 0L : list.get(list.size() - 1).time);
        new LoadTask(this, "MANAGER").enqueue(0, "chat_messages", sb.toString());
    }

    /** Shows the thread list, or the open thread's messages with the pending ones after them. */
    public void refreshView() {
        BaseActivity a = activity;
        ThreadItem t = thread;
        if (t == null) {
            if (listView != null) ViewUtils.setVisibilityIfChanged(View.GONE, listView);
            if (threadList != null) {
                ThreadItem[] rows = new ThreadItem[threads.size()];
                for (int i = 0; i < rows.length; i++) rows[i] = (ThreadItem) threads.keyAt(i);
                java.util.Arrays.sort(rows);
                threadsAdapter = new RoomListAdapter(a, rows, false, new ViewListener(this, 4));
                threadList.setAdapter(threadsAdapter);
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, threadList);
            }
            setInputVisible(false);
            return;
        }
        if (threadList != null) ViewUtils.setVisibilityIfChanged(View.GONE, threadList);
        setInputVisible(true);
        if (listView == null) return;
        ViewUtils.setVisibilityIfChanged(View.VISIBLE, listView);
        if (messageAdapter == null || messageAdapter.chat != t) {
            List pending = AppUtils.getOrCreateList(t.id);
            messageAdapter = new MessageListAdapter(a, false, t, messagesOf(t), pending, null, 0,
                    false, false);
            listView.setAdapter(messageAdapter);
        } else {
            messageAdapter.notifyDataSetChanged();
        }
        scrollToEnd();
    }

    private void setInputVisible(boolean visible) {
        View pane = activity.findViewById(ResourceIds.Footer);
        if (pane != null) ViewUtils.setVisibilityIfChanged(visible ? View.VISIBLE : View.GONE, pane);
    }

    /** Redraws the open thread and keeps its last message in view. */
    public void refresh() {
        MessageListAdapter adapter = messageAdapter;
        if (adapter != null) adapter.notifyDataSetChanged();
        else refreshView();
        scrollToEnd();
    }

    public void scrollToEnd() {
        if (scrollPending) return;
        scrollPending = true;
        MainThread.runOnMain(new TaskRunnable2(this, 9));
    }

    /**
     * Adds the messages a request returned to a thread: known ids are replaced, new ones added in
     * time order, and pending messages whose uuid came back leave the pending list.
     */
    public void addMessages(String threadId, List messages, long lastTime, boolean notify, boolean redraw, int flags) {
        ThreadItem t = findThread(threadId);
        if (t == null) {
            t = new ThreadItem();
            t.id = threadId;
            threads.put(t, new ArrayList<ChatMessage2>());
        }
        List<ChatMessage2> list = messagesOf(t);
        List pending = AppUtils.getOrCreateList(threadId);
        for (Object o : messages) {
            ChatMessage2 m = (ChatMessage2) o;
            if (m == null) continue;
            int at = -1;
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).id == m.id) {
                    at = i;
                    break;
                }
            }
            if (at >= 0) {
                list.set(at, m);
            } else {
                int i = list.size();
                while (i > 0 && list.get(i - 1).time > m.time) i--;
                list.add(i, m);
            }
            if (m.uuid != null) {
                for (int i = pending.size() - 1; i >= 0; i--) {
                    if (m.uuid.equals(String.valueOf(((UuidItem) pending.get(i)).uuid))) pending.remove(i);
                }
            }
            if (m.time > t.sortTime) t.sortTime = m.time;
        }
        if (redraw && t == thread) refresh();
    }

    /** Sends the input's text to the open thread. */
    public void sendInput() {
        EditText in = input;
        ThreadItem t = thread;
        if (in == null || t == null) return;
        String text = in.getText().toString().trim();
        if (text.isEmpty()) return;
        in.setText("");
        sendMessage(t.id, text);
    }

    /**
     * Queues the text as a pending message of the thread and sends it with send_message2; the
     * reply's messages replace the pending one.
     */
    public void sendMessage(String chatId, String text) {
        UuidItem item = new UuidItem(text);
        item.flags = 1;
        item.time = AppUtils.currentTimeSeconds();
        List pending = AppUtils.getOrCreateList(chatId);
        pending.add(item);
        ThreadItem t = findThread(chatId);
        long last = 0L;
        if (t != null) {
            List<ChatMessage2> list = messagesOf(t);
            if (!list.isEmpty()) last = list.get(list.size() - 1).time;
        }
        refresh();
        StringBuilder sb = NetInfo.paramsBuilder;
        sb.setLength(0);
        sb.append("id=").append(Uri.encode(chatId));
        sb.append("&last=").append(last);
        sb.append("&uuid=").append(item.uuid);
        sb.append("&text=").append(Uri.encode(text));
        new SendTask(this, chatId).enqueue(0, "send_message2", sb.toString());
    }

    /** The reply of send_message2: the thread's new messages, the sent ones among them. */
    static final class SendTask extends ApiRequester {
        final ChatState state;
        final String chatId;

        SendTask(ChatState state, String chatId) {
            super(state.activity, RoomsResponse.class);
            this.state = state;
            this.chatId = chatId;
        }

        @Override
        public void handleResponse(Object o, CodecState response) {
            RoomsResponse reply = (RoomsResponse) o;
            if (reply == null || !response.success || reply.rooms == null) return;
            for (ThreadWithMessages room : reply.rooms) {
                if (room == null || room.messages == null) continue;
                List<ChatMessage2> list = new ArrayList<>();
                for (ChatMessage2 m : room.messages) list.add(m);
                state.addMessages(chatId, list, 0L, false, !state.activity.destroyed, 0);
            }
        }
    }

    /** The reply of chat_messages: the room's messages newer than the last one shown. */
    static final class LoadTask extends ApiRequester {
        final ChatState state;
        final String chatId;

        LoadTask(ChatState state, String chatId) {
            super(state.activity, ChatMessage2[].class);
            this.state = state;
            this.chatId = chatId;
        }

        @Override
        public void handleResponse(Object o, CodecState response) {
            if (o == null || !response.success) return;
            state.addMessages(chatId, java.util.Arrays.asList((ChatMessage2[]) o), 0L, false, !state.activity.destroyed, 0);
        }
    }

    public void showKeyboard(EditText view) {
        activity.showSoftInput(view);
    }

    /** Runs after a suggestion filled the input: the send button works again. */
    @Override
    public void run() {
        pendingQuery = null;
        View button = sendButton;
        if (button != null) button.setEnabled(true);
        lastQueryTime = System.currentTimeMillis();
    }

    /** Remembers the open thread's id, so a new screen on the same threads opens it again. */
    public void saveState() {
        ThreadItem t = thread;
        if (t != null && t.id != null) {
            threadId = t.id;
        }
    }

    public void saveState(Bundle bundle) {
        saveState();
        if (bundle != null && threadId != null) bundle.putString("thread", threadId);
    }

    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            String id = bundle.getString("thread");
            if (id != null) threadId = id;
        }
    }
}
