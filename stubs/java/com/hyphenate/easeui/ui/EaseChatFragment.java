/*
 * Unlike EaseUI's chat fragment, whose input menu offers voice recording, emoji and a row of
 * extend-menu items, this stub gives only a text field with send, picture and file buttons.
 */
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.lormeza.vcloud.pro.R;
import com.minebex.vcloudpro.ui.Main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Local replacement for EaseUI's EaseChatFragment (as the app's version has it): the chat with
 * one user, group or chat room (arguments "userId" and "chatType" 1/2/3) over the local chat
 * client. Sends text, pictures and files, lists the messages (public messageList), marks them
 * read, and hands bubble / avatar clicks and long presses to the EaseChatFragmentHelper; image,
 * file and voice bubbles it shows, opens (downloading first) or plays itself when the helper
 * leaves the click to it. The title bar's back button and forwardMsgView() return to the
 * message tab.
 */
public class EaseChatFragment extends EaseBaseFragment implements EMMessageListener {
    protected static final int REQUEST_CODE_LOCAL = 3;
    protected static final int REQUEST_CODE_SELECT_FILE = 12;
    static final int ITEM_PICTURE = 2;
    static final int ITEM_FILE = 3;

    protected Bundle fragmentArgs;
    protected int chatType;
    protected String toChatUsername;
    protected EMConversation conversation;
    public EaseChatMessageList messageList;
    protected EditText inputView;
    protected EaseChatFragmentHelper chatFragmentHelper;
    private MediaPlayer voicePlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        fragmentArgs = getArguments();
        chatType = fragmentArgs.getInt("chatType", 1);
        toChatUsername = fragmentArgs.getString("userId");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView() {
        messageList = (EaseChatMessageList) getView().findViewById(R.id.message_list);
        inputView = (EditText) getView().findViewById(R.id.ease_et_message);
        getView().findViewById(R.id.ease_btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputView.getText().toString();
                if (!TextUtils.isEmpty(text.trim())) {
                    inputView.setText("");
                    sendTextMessage(text);
                }
            }
        });
        getView().findViewById(R.id.ease_btn_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatFragmentHelper == null || !chatFragmentHelper.onExtendMenuItemClick(ITEM_PICTURE, v)) {
                    selectContent("image/*", REQUEST_CODE_LOCAL);
                }
            }
        });
        getView().findViewById(R.id.ease_btn_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatFragmentHelper == null || !chatFragmentHelper.onExtendMenuItemClick(ITEM_FILE, v)) {
                    selectContent("*/*", REQUEST_CODE_SELECT_FILE);
                }
            }
        });
    }

    @Override
    protected void setUpView() {
        EaseUserUtils.settitleBar(getActivity(), toChatUsername, titleBar,
                chatType == 2 ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        // Only the left title button is wired here; in EaseUI the right one empties a single
        // chat's history or, in a group or chat room, calls onEnterToChatDetails, which nothing in
        // this stub ever calls.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardMsgView();
            }
        });
        // A chat room (chatType 3) is opened here without joining it, whereas EaseUI's fragment
        // first joins the room through the chat room manager and only then sets up its messages.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
        conversation.markAllMessagesAsRead();
        messageList.init(toChatUsername, chatType,
                chatFragmentHelper != null ? chatFragmentHelper.onSetCustomChatRowProvider() : null);
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                if (chatFragmentHelper != null && chatFragmentHelper.onMessageBubbleClick(message)) {
                    return true;
                }
                openMessage(message);
                return true;
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(message);
                }
            }

            @Override
            public void onUserAvatarClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarClick(username);
                }
            }

            @Override
            public void onUserAvatarLongClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarLongClick(username);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        messageList.refresh();
        EaseUI.getInstance().pushActivity(getActivity());
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(this);
        EaseUI.getInstance().popActivity(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            String username = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
            if (username.equals(toChatUsername)) {
                conversation.markAllMessagesAsRead();
                messageList.refreshSelectLast();
                EaseUI.getInstance().getNotifier().viberateAndPlayTone(message);
            } else {
                EaseUI.getInstance().getNotifier().onNewMsg(message);
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> messages) {
        messageList.refresh();
    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
        messageList.refresh();
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        messageList.refresh();
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendImageMessage(String imagePath) {
        sendMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUsername));
    }

    protected void sendFileMessage(String filePath) {
        sendMessage(EMMessage.createFileSendMessage(filePath, toChatUsername));
    }

    protected void sendMessage(EMMessage message) {
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                messageList.refresh();
            }

            @Override
            public void onError(int code, String error) {
                messageList.refresh();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refreshSelectLast();
    }

    private void selectContent(String mimeType, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "没有可选择文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_LOCAL || requestCode == REQUEST_CODE_SELECT_FILE) {
            String path = copyToLocal(data.getData());
            if (path == null) {
                Toast.makeText(getActivity(), "无法读取所选文件", Toast.LENGTH_SHORT).show();
            } else if (requestCode == REQUEST_CODE_LOCAL) {
                sendImageMessage(path);
            } else {
                sendFileMessage(path);
            }
        }
    }

    /** The picked content as a file of its own (a copy in the app's files when it is not a file url). */
    private String copyToLocal(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = null;
        Cursor cursor = getActivity().getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        File dir = new File(getActivity().getFilesDir(), "chat_send/" + System.currentTimeMillis());
        dir.mkdirs();
        File file = new File(dir, name.replace('/', '_').replace(':', '_'));
        try {
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /** Shows an image, opens a file (downloading it first) or plays a voice message. */
    private void openMessage(final EMMessage message) {
        if (!(message.getBody() instanceof EMFileMessageBody)) {
            return;
        }
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        File local = body.getLocalUrl() == null ? null : new File(body.getLocalUrl());
        boolean present = local != null && local.exists();
        switch (message.getType()) {
            case IMAGE: {
                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(imageView);
                Glide.with(getActivity()).load(present ? body.getLocalUrl() : body.getRemoteUrl()).into(imageView);
                dialog.show();
                break;
            }
            case VOICE:
                try {
                    if (voicePlayer != null) {
                        voicePlayer.release();
                    }
                    voicePlayer = new MediaPlayer();
                    voicePlayer.setDataSource(present ? body.getLocalUrl() : body.getRemoteUrl());
                    voicePlayer.prepare();
                    voicePlayer.start();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "无法播放语音", Toast.LENGTH_SHORT).show();
                }
                break;
            case FILE:
                if (present) {
                    openFile(local);
                } else {
                    downloadFile(body);
                }
                break;
            default:
                break;
        }
    }

    private void openFile(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mime = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mime != null ? mime : "*/*");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "没有可打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    private void downloadFile(EMFileMessageBody body) {
        final Activity activity = getActivity();
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(body.getSecret())) {
            headers.put("share-secret", body.getSecret());
        }
        Toast.makeText(activity, "正在下载" + body.getFileName(), Toast.LENGTH_SHORT).show();
        EMClient.getInstance().chatManager().downloadFile(body.getRemoteUrl(), body.getLocalUrl(), headers, new EMCallBack() {
            @Override
            public void onSuccess() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageList.refresh();
                        Toast.makeText(activity, "下载完毕", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** Back to the message tab of the main screen, closing the chat. */
    public void forwardMsgView() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("viewid", "message");
        startActivity(intent);
        getActivity().finish();
    }

    public void setChatFragmentListener(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    public interface EaseChatFragmentHelper {
        /** Set attributes on a message before it is sent. */
        void onSetMessageAttributes(EMMessage message);

        /** The title bar's details button. */
        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        /** Returns true when the click was handled, false to let the fragment show/open/play it. */
        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        /** Returns true when the extend-menu item (picture, file) was handled. */
        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }
}
