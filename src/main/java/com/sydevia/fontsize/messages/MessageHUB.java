/*
 * A lazily created singleton that holds the listener list. sendMessage copies the list under the
 * lock and calls the listeners outside it, always on the main thread.
 */
package com.sydevia.fontsize.messages;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide hub between the eye tracker and its listeners. Messages are delivered on the main
 * thread.
 */
public final class MessageHUB {
    private static MessageHUB instance;

    private final List<MessageListener> listeners = new ArrayList<MessageListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MessageHUB() {
    }

    public static synchronized MessageHUB getInstance() {
        if (instance == null) {
            instance = new MessageHUB();
        }
        return instance;
    }

    public synchronized void addListener(MessageListener listener) {
        // Null and duplicate listeners are ignored. Listeners are called in the order they were
        // added.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(final int type, final Object value) {
        final List<MessageListener> targets;
        synchronized (this) {
            // The copy lets listeners add or remove listeners during delivery without
            // concurrent-modification errors. A listener removed after the copy still gets this
            // message.
            targets = new ArrayList<MessageListener>(listeners);
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (MessageListener listener : targets) {
                    listener.onMessage(type, value);
                }
            }
        };
        // A caller on the main thread gets delivery before sendMessage returns. Other callers get
        // it later, through the post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            mainHandler.post(deliver);
        }
    }
}
