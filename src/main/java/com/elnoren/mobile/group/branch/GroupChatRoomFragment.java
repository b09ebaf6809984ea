/*
 * Shows one group's chat room: a pull-to-refresh message list, a text input with an emoji panel,
 * and a send button. Loading history, refreshing, sending and releasing the room run as tasks on a
 * five-thread pool. Their results, and the chat client's delegate callbacks, are posted as
 * what-codes to MessageHandler, where the message list and adapter are changed. History batches go
 * to the front of the list, and sent or received messages go to the end. The id of the last
 * message is saved per group in preferences, so the first history load can tell whether newer
 * messages arrived. onDestroy unhooks the callbacks, queues the room release and then shuts the
 * pool down.
 */
package com.elnoren.mobile.group.branch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.mobile.app.AppBaseFragment;
import com.elnoren.mobile.chat.bean.ExpressionInfo;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.chat.ui.ChatImageFragment;
import com.elnoren.mobile.chat.ui.ChatPanelListener;
import com.elnoren.mobile.chat.ui.SmilePanelFragment;
import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.chat.widget.ChatFooterEditText;
import com.elnoren.mobile.group.ui.ChatRoomAdapter;
import com.elnoren.mobile.util.PreferenceUtil;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.refresh.PullToRefreshBase;
import com.fanzhou.refresh.PullToRefreshListView;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;
import com.ndk.cxim.CXIMDefines;
import com.ndk.cxim.CXIMMessage;
import com.ndk.cxim.delegate.CXIMMessageDelegate;
import com.ndk.cxim.messageBody.CXIMTextMessageBody;
import com.ndk.cxim.room.CXIMChatRoom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GroupChatRoomFragment extends AppBaseFragment implements View.OnClickListener,
        ChatPanelListener, CXIMMessageDelegate {

    private static final String LOG_TAG = "GroupChatRoomFragment";

    public static final int REQUEST_CODE_TAKE_PIC = 0xff21;

    public static final int REQUEST_CODE_PICK_PIC = 0xff22;

    /**
     * What-codes handled by MessageHandler. These two have package access; the send and receive
     * codes below are private.
     */
    static final int MSG_REFRESH_COMPLETE = 1;

    static final int MSG_LOAD_MESSAGE_COMPLETE = 2;

    private static final int MSG_SEND_MESSAGE_COMPLETE = 3;

    private static final int MSG_RECV_NEW_MESSAGE = 4;

    private static final int MSG_SEND_MESSAGE_FAIL = 5;

    /**
     * The same list instance is handed to ChatRoomAdapter. Any change here must be followed by a
     * notify call on the adapter, from the handler's thread.
     */
    private List<CXIMMessage> messages = new ArrayList<CXIMMessage>();

    private View rootView;

    private PullToRefreshListView refreshListView;

    ListView listView;

    private ChatRoomAdapter messageAdapter;

    private ChatFooterEditText inputEditText;

    private ImageView smileButton;

    private ImageView keyboardButton;

    private TextView sendButton;

    private SmilePanelFragment emojiFragment;

    private ChatImageFragment imageFragment;

    /**
     * Has package access and is not assigned in this class. While it is null, sendTextMessage
     * refuses to send and shows a join-error toast.
     */
    CXIMChatRoom chatRoom;

    private SendResultReceiver sendResultReceiver;

    /**
     * "0" means no history has been applied yet. The unread check in the handler runs only while
     * it is still "0", that is, for the first batch. After each batch it becomes the id of the
     * message at index 0.
     */
    String lastMessageId = "0";

    /**
     * Used both as the recipient id of outgoing chat-room messages and, as a string, as the
     * preferences key for the saved message id.
     */
    int groupId;

    /**
     * Written only during the first history batch. It stays false when the saved id cannot be
     * compared.
     */
    private boolean hasNewMessage;

    private MessageArrivalListener messageArrivalListener;

    /**
     * loadHistoryMessages, refreshMessages and onDestroy check isShutdown before queuing. After
     * onDestroy has run, those three queue nothing more.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(5);

    /**
     * Application context captured in onCreateView. It is used to reach ChatManager both when
     * registering and in onDestroy.
     */
    Context appContext;

    public static GroupChatRoomFragment newInstance(int groupId) {
        GroupChatRoomFragment chatRoomFragment = new GroupChatRoomFragment();
        chatRoomFragment.setGroupId(groupId);
        return chatRoomFragment;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setMessageArrivalListener(MessageArrivalListener messageArrivalListener) {
        this.messageArrivalListener = messageArrivalListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_group_chatroom, container, false);
        appContext = getActivity().getApplicationContext();
        // History loading starts before initViews. Its result is applied through handler rather
        // than here, so the list and adapter are expected to exist by the time the batch is added.
        loadHistoryMessages();
        // A view made again (as a pager does) keeps the receiver and delegate of the first one.
        if (sendResultReceiver == null) {
            registerMessageDelegate();
            registerSendResultReceiver();
        }
        initViews();
        refreshMessages();
        return rootView;
    }

    /**
     * Queues a history load unless the pool is shut down. It is also triggered by
     * SendResultReceiver whenever a "success" broadcast arrives.
     */
    public void loadHistoryMessages() {
        if (!executor.isShutdown()) {
            executor.execute(new LoadHistoryMessagesTask(this));
        }
    }

    /**
     * Makes the chat client call onMessageReceived and onMessageSent on this fragment. onDestroy
     * removes the delegate again.
     */
    public void registerMessageDelegate() {
        ChatManager chatManager = ChatManager.getInstance(this.appContext);
        chatManager.getChatClient().addDelegate(this);
    }

    public void initViews() {
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_group_chatroom);
        inputEditText = (ChatFooterEditText) rootView.findViewById(R.id.et_group_chatroom_msg);
        smileButton = (ImageView) rootView.findViewById(R.id.smile_msg);
        keyboardButton = (ImageView) rootView.findViewById(R.id.iv_keyboard);
        sendButton = (TextView) rootView.findViewById(R.id.tv_group_chatroom_send);
        sendButton.setOnClickListener(this);
        smileButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        // The keyboard button starts hidden. setInputMode and setEmojiMode swap it with the smile
        // button later.
        keyboardButton.setVisibility(View.GONE);

        inputEditText.setOnFocusChangeListener(new InputFocusChangeListener(this));

        inputEditText.addTextChangedListener(new InputTextWatcher(this));

        // Only a pull at the top of the list triggers MessageListRefreshListener.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        refreshListView.setOnRefreshListener(new MessageListRefreshListener(this));

        listView = refreshListView.getRefreshableView();

        listView.setOnTouchListener(new MessageListTouchListener(this));

        // A transparent 20-pixel divider plus 20-pixel side padding spaces the message rows
        // without a visible line.
        listView.setDivider(new ColorDrawable(getResources().getColor(
                io.vov.vitamio.R.color.transparent)));
        listView.setDividerHeight(20);
        listView.setPadding(20, 0, 20, 0);
        // The adapter shares the messages list. The handler's later changes show up after
        // notifyDataSetChanged or notifyDataSetInvalidated.
        messageAdapter = new ChatRoomAdapter(getActivity(), messages);
        listView.setAdapter(messageAdapter);
    }

    /**
     * Does nothing once the pool is shut down. Otherwise the refresh runs as a RefreshMessagesTask
     * on the pool.
     */
    final void refreshMessages() {
        if (executor.isShutdown()) {
            return;
        }
        executor.execute(new RefreshMessagesTask(this));
    }

    /**
     * Listens for the actions "success" and "failure", but the receiver acts only on "success". A
     * non-null field also tells onCreateView that registration was already done.
     */
    private void registerSendResultReceiver() {
        sendResultReceiver = new SendResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("success");
        intentFilter.addAction("failure");
        getActivity().registerReceiver(sendResultReceiver, intentFilter);
    }

    private void unregisterSendResultReceiver() {
        if (sendResultReceiver != null) {
            getActivity().unregisterReceiver(sendResultReceiver);
        }
    }

    /**
     * Hands the message to handler as MSG_RECV_NEW_MESSAGE, so the list is changed on the
     * handler's thread and not on the calling thread.
     */
    @Override
    public void onMessageReceived(CXIMMessage message) {
        Log.i(LOG_TAG, "接收到消息"  + "    msgid: " + message.getMessageId());
        android.os.Message winMsg = handler.obtainMessage();
        if (message != null) {
            winMsg.what = MSG_RECV_NEW_MESSAGE;
            winMsg.obj = message;
            handler.sendMessage(winMsg);
        }
    }

    @Override
    public void onMessageProgress(CXIMMessage message, float value) {}

    @Override
    public void onMessageSent(CXIMMessage message, int state) {
        Log.i(LOG_TAG, "sendMessage | state:" + state + "   msgid: " + message.getMessageId());
        if (1 == state && message != null) {
            android.os.Message winMsg = handler.obtainMessage();
            winMsg.what = MSG_SEND_MESSAGE_COMPLETE;
            winMsg.obj = message;
            handler.sendMessage(winMsg);
        } else {
            android.os.Message winMsg = handler.obtainMessage();
            winMsg.what = MSG_SEND_MESSAGE_FAIL;
            handler.sendMessage(winMsg);
        }
    }

    @Override
    public void onMessageStateChanged(CXIMMessage message, boolean isGroup) {
    }

    @Override
    public void onMessagesReceived(ArrayList<CXIMMessage> message) {
    }

    @Override
    public void onExpressionClick(ExpressionInfo info) {
    }

    @Override
    public void onMessageUpdated(CXIMMessage message) {
    }

    @Override
    public void onMessageAcknowledged(CXIMMessage message, boolean isReadAck) {
    }

    @Override
    public boolean onSendText(CharSequence text) {
        return false;
    }

    @Override
    public void onMessageRemoved(CXIMMessage message) {
    }

    @Override
    public void onPanelClose() {
    }

    @Override
    public void onPanelReset() {
    }

    @Override
    public void onClick(View view) {
        // For the smile and keyboard cases, both mode setters set the same three buttons, so the
        // call made second decides their final visibility.
        switch (view.getId()) {
        case R.id.smile_msg:
            // The emoji panel is created and placed in the container only once, then shown or
            // hidden on later clicks.
            if (emojiFragment == null) {
                emojiFragment = new SmilePanelFragment();
                emojiFragment.setListener(this);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_group_chatroom_container, emojiFragment)
                        .commitAllowingStateLoss();
            }
            // Input mode off makes the keyboard button visible and hides smile and send. Emoji
            // mode on then keeps smile hidden and keyboard visible, but makes send visible again.
            setInputMode(false);
            setEmojiMode(true);
            break;
        case R.id.iv_keyboard:
            // Emoji mode off shows smile and hides keyboard and send. Input mode on then shows
            // send and the soft keyboard.
            setEmojiMode(false);
            setInputMode(true);
            inputEditText.requestFocus();
            break;
        case R.id.img_msg:
            setInputMode(false);
            // A new image panel replaces the container content on every click, and it replaces an
            // emoji panel placed there earlier.
            imageFragment = new ChatImageFragment();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_group_chatroom_container, imageFragment)
                    .commitAllowingStateLoss();
            break;
        case R.id.tv_group_chatroom_send:
            sendTextMessage(inputEditText.getText().toString());
            break;
        default:
            break;
        }
    }

    /**
     * The "[del]" item sends a delete key press to the input. Any other item is turned into a
     * spanned emoji and placed at the cursor. With text of length 5, a cursor at 2 inserts at
     * index 2, while a cursor at 5 or -1 appends. Exceptions are only logged.
     */
    @Override
    public void onSmileClick(SmileUtils.SmileItem item) {
        try {
            if (!"[del]".equals(item.text)) {
                int editCursor = inputEditText.getSelectionStart();
                Spannable span = SmileUtils.getSmiledText(getActivity(), item);
                Editable editableText = inputEditText.getEditableText();
                if (editCursor < 0 || editCursor >= editableText.length()) {
                    editableText.append(span);
                } else {
                    editableText.insert(editCursor, span);
                }
            } else {
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL);
                inputEditText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
            }
        } catch (Exception e) {
            Log.i(LOG_TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void onAttachmentItemClick(int type) {
        // Both attachment types only show a toast.
        if (type == R.string.attach_take_pic) {
            ToastUtil.showToast(getActivity(), "拍照");
        } else if (type == R.string.attach_picture) {
            ToastUtil.showToast(getActivity(), "相册");
        }

    }

    /**
     * Empty text and a missing room are rejected with a toast before anything is built. Otherwise
     * a text message is addressed to the group id as a chat-room message and sent on the pool.
     */
    private void sendTextMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(getActivity(), R.string.topic_not_empty);
            return;
        } else if (chatRoom == null) {
            Toast.makeText(getActivity(), R.string.tip_join_chat_room_error, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        CXIMMessage toMessage = new CXIMMessage();
        toMessage.setRecvUid(String.valueOf(groupId));
        toMessage.setConversationType(CXIMDefines.CXIMConversationType.CT_CHATROOM);
        toMessage.setMessageType(CXIMDefines.CXMessagetype.MT_Chat);
        CXIMTextMessageBody messageBody = new CXIMTextMessageBody();
        messageBody.setTextContent(content);
        toMessage.addBody(messageBody);
        executor.execute(new SendMessageTask(this,toMessage));
        // The send button stays unclickable until the handler receives MSG_SEND_MESSAGE_COMPLETE
        // or MSG_SEND_MESSAGE_FAIL, which prevents double sends.
        sendButton.setClickable(false);
    }

    /**
     * True hides the keyboard button, shows smile and send, and requests the soft keyboard. False
     * shows the keyboard button, hides smile and send, hides the soft keyboard from whatever view
     * has focus, and clears the input's focus.
     */
    public void setInputMode(boolean showInputMethod) {
        keyboardButton.setVisibility(showInputMethod ? View.GONE : View.VISIBLE);
        smileButton.setVisibility(showInputMethod ? View.VISIBLE : View.GONE);
        sendButton.setVisibility(!showInputMethod ? View.GONE : View.VISIBLE);
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (showInputMethod && inputMethodManager != null) {
            inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            if (getActivity().getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            inputEditText.clearFocus();
        }
    }

    /**
     * True hides smile, shows keyboard and send, and shows the emoji panel. False reverses the
     * buttons and hides both the emoji and image panels when they exist.
     */
    public void setEmojiMode(boolean showEmoji) {
        smileButton.setVisibility(showEmoji ? View.GONE : View.VISIBLE);
        keyboardButton.setVisibility(showEmoji ? View.VISIBLE : View.GONE);
        sendButton.setVisibility(!showEmoji ? View.GONE : View.VISIBLE);
        if (showEmoji) {
            if (emojiFragment != null) {
                getActivity().getSupportFragmentManager().beginTransaction().show(emojiFragment)
                        .commitAllowingStateLoss();
            }
        } else {
            if (emojiFragment != null) {
                getActivity().getSupportFragmentManager().beginTransaction().hide(emojiFragment)
                        .commitAllowingStateLoss();
            }
            if (imageFragment != null) {
                getActivity().getSupportFragmentManager().beginTransaction().hide(imageFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Resulting state: smile visible, keyboard and send hidden, soft keyboard dismissed, and both
     * panels hidden.
     */
    public void resetInputModes() {
        setInputMode(false);
        setEmojiMode(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView has made the views. The null check on
        // keyboardButton skips the reset in that case.
        if (isVisibleToUser && keyboardButton != null) {
            resetInputModes();
        }
    }

    /**
     * Unhooks the receiver and delegate first so no callbacks reach a destroyed fragment, then
     * releases the room in the background and lets the pool's threads end after it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSendResultReceiver();
        ChatManager chatManager = ChatManager.getInstance(this.appContext);
        chatManager.getChatClient().removeDelegate(this);
        if (executor.isShutdown()) {
            return;
        }
        executor.execute(new ReleaseChatRoomTask(this));
        executor.shutdown();
    }

    /**
     * The handler holds the fragment only through a WeakReference. A pending message therefore
     * does not keep a destroyed fragment alive.
     */
    final MessageHandler handler = new MessageHandler(this);

    /**
     * Stores the id of the last message in the list under the group id key, and writes nothing
     * while the list is empty. It is called after a successful send and when the chat tab is
     * selected, which marks messages up to that id as seen.
     */
    public void saveLastMessageId() {
        if(messages != null && messages.size() > 0){
            PreferenceUtil.putValue(getActivity(),"" + groupId,messages != null&&messages.size() > 0?messages.get(messages.size() - 1).getMessageId():"0");
        }

    }

    /**
     * Called for every received message, and once after the first history batch when that batch
     * ends with a newer id than the saved one.
     */
    public interface MessageArrivalListener {

        void onMessageArrived();
    }

    private class SendResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A "success" broadcast triggers a new history load. Other actions are ignored.
            if ("success".equals(intent.getAction())) {
                loadHistoryMessages();
            }
        }
    }

    class MessageHandler extends Handler {

        private final WeakReference<GroupChatRoomFragment> fragmentRef;

        MessageHandler(GroupChatRoomFragment f) {
            fragmentRef = new WeakReference<GroupChatRoomFragment>(f);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            GroupChatRoomFragment f = fragmentRef.get();
            // Messages that arrive after the fragment is collected or detached from its activity
            // are dropped.
            if (f == null || f.getActivity() == null) {
                return;
            }

            switch (msg.what) {
            case MSG_REFRESH_COMPLETE:
                refreshListView.onRefreshComplete();
                break;
            case MSG_LOAD_MESSAGE_COMPLETE:
                @SuppressWarnings("unchecked")
                ArrayList<CXIMMessage> data = (ArrayList<CXIMMessage>) msg.obj;
                Log.i("GroupChatRoomFragment", "拉取消息:success"+"   消息条数:"+data.size());
                // Example: the saved id is "120" and the last message in the batch is "125". Since
                // 125 is greater than 120, hasNewMessage becomes true and the listener is told.
                // Parse or index failures are caught and leave hasNewMessage as it was.
                if(StringUtil.isEqual(lastMessageId,"0") ){
                    try{
                        long lastId = Long.parseLong((String) PreferenceUtil.getValue(getActivity(),"" + groupId, "0"));
                        Log.i(LOG_TAG, "保存的MessageId: " + lastId);
                        Log.i(LOG_TAG, "最新的MessageId: " + data.get(data.size() - 1).getMessageId());
                        hasNewMessage = Long.parseLong(data.get(data.size() - 1).getMessageId()) > lastId;
                        Log.i(LOG_TAG, "有新消息么: " + hasNewMessage);
                    }catch (Exception e){

                    }
                    if (hasNewMessage &  messageArrivalListener != null) {
                        messageArrivalListener.onMessageArrived();
                    }
                }
                // The batch goes in front of the current messages. MessagesLoadedTask is posted to
                // the list view, so it runs after the list has handled the invalidation.
                messages.addAll(0, data);
                messageAdapter.setMessages(messages);
                messageAdapter.notifyDataSetInvalidated();
                listView.post(new MessagesLoadedTask(f, data));
                if(messages != null && messages.size() > 0){
                    lastMessageId = messages.get(0).getMessageId();
                }
                // The pull-to-refresh indicator is stopped only after the batch has been applied.
                refreshListView.onRefreshComplete();
                break;
            // Re-enables sending, appends the sent message, clears the input, saves the id of the
            // now-last message and collapses the input modes.
            case MSG_SEND_MESSAGE_COMPLETE:
                sendButton.setClickable(true);
                CXIMMessage message = (CXIMMessage) msg.obj;
                messages.add(message);
                messageAdapter.notifyDataSetChanged();
                inputEditText.setText("");
                if(messages != null && messages.size() > 0){
                    lastMessageId = messages.get(0).getMessageId();
                }
                saveLastMessageId();
                resetInputModes();
                break;
            // Each received message is appended and reported to the listener, with no unread
            // check.
            case MSG_RECV_NEW_MESSAGE:
                CXIMMessage received = (CXIMMessage) msg.obj;
                messages.add(received);
                messageAdapter.notifyDataSetChanged();
                if(messageArrivalListener!=null){
                    messageArrivalListener.onMessageArrived();
                }

                break;
            // Only re-enables the button and shows a toast. The typed text stays in the input for
            // another try.
            case MSG_SEND_MESSAGE_FAIL:
                sendButton.setClickable(true);
                ToastUtil.showToast(getActivity(), "发送失败");
                break;
            default:
                break;
            }
        }
    }
}
