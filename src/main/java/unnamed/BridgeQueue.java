/*
 * Buffers traffic bound for the page in two lists, pending callbacks and pending messages, each
 * guarded by its own lock, and drains them on the Handler's thread. enqueueMessage adds a message
 * and posts what 1. The handler passes the whole batch to the plugin from getPlugin once the
 * engine reports ready, and retries with growing delays until then. What 0 flushes pending
 * callbacks the same way, without the readiness check.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 消息队列, 按顺序处理消息
 * <p>
 * 包含回调队列和消息队列
 */
public final class BridgeQueue {
    public final BridgeEngine engine;
    public ArrayList<BridgeMode> plugins = new ArrayList();
    final LinkedList<PendingCallback> pendingCallbacks;
    final LinkedList<PendingMessage> pendingMessages;
    final Object callbackLock;
    final Object messageLock;
    private BridgeMode activePlugin;
    // 不同消息 暂时支持两种
    private final int callbackWhat = 0; //  call back message
    private final int messageWhat = 1;  //  message

    int retryCount = 0;

    int retryDelay = 1000; // milliseconds
    Handler handler;

    public BridgeQueue(BridgeEngine engine) {
        this.pendingCallbacks = new LinkedList();
        this.pendingMessages = new LinkedList();
        this.callbackLock = new Object();
        this.messageLock = new Object();
        this.activePlugin = null;
        // 包含回调消息和普通消息
        // 回调消息和普通消息是分开发送的，这点要注意

        this.handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                if(msg.what == 0) {//handle callback
                    synchronized(callbackLock) {
                        // Copying and then clearing under the lock gives the plugin its own batch,
                        // so entries queued while it sends go into the next flush.
                        LinkedList callbacks = (LinkedList)pendingCallbacks.clone();
                        pendingCallbacks.clear();
                        if(callbacks.size() > 0 && BridgeQueue.this.getPlugin() != null) {
                            BridgeQueue.this.getPlugin().sendCallbacks(BridgeQueue.this, callbacks);
                        }
                    }
                } else if(msg.what == 1) {
                    // Retry with a growing delay until the engine is ready
                    if(!BridgeQueue.this.engine.isReady()) {
                        // Delays grow linearly: retryCount 0, 1, 2 and 3 give 1000, 2000, 3000 and
                        // 4000 ms. From the fifth not-ready pass no retry is posted, so the
                        // messages wait until a later what 1 finds the engine ready.
                        if(retryCount <= 3) {
                            handler.sendEmptyMessageDelayed(msg.what, retryDelay + retryDelay * retryCount);
                        }

                        retryCount++;
                    } else {
                        // the next wait for the engine gets its retries again
                        retryCount = 0;
                        synchronized(messageLock) {
                            LinkedList messages = (LinkedList)pendingMessages.clone();
                            pendingMessages.clear();
                            if(messages.size() > 0 && BridgeQueue.this.getPlugin() != null) {

                                BridgeQueue.this.getPlugin().sendMessages(BridgeQueue.this, messages);
                            }
                        }
                    }
                }

            }
        };
        this.engine = engine;


    }

    public final BridgeMode getPlugin() {
        // Prefers activePlugin; while that is unset it falls back to the first registered plugin,
        // and gives null when the list is empty.
        return this.activePlugin == null && this.plugins.size() > 0 ? (BridgeMode)this.plugins.get(0) : this.activePlugin;
    }

    public final void enqueueMessage(PendingMessage pendingMessage) {
        // A null or empty action drops the message and posts nothing.
        if(!TextUtils.isEmpty(pendingMessage.action)) {
            synchronized(this.messageLock) {
                this.pendingMessages.add(pendingMessage);
            }

            this.handler.sendEmptyMessage(1);
        }

    }



}
