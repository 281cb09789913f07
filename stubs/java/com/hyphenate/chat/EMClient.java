package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Local replacement for the Hyphenate chat SDK's EMClient: the entry point of a chat client that
 * runs without a server. login accepts any non-empty user id and password, opens that user's local
 * message store and reports "connected"; the user stays logged in across app starts (restored by
 * init) until logout. Calls complete on the calling thread.
 */
public class EMClient {
    private static final String TAG = "EMClient";
    private static final String PREFS = "chat_client";
    private static final String KEY_USER = "current_user";
    private static final int ERROR_NOT_INITIALIZED = 1;
    private static final int ERROR_INVALID_USER_NAME = 101;
    private static final int ERROR_INVALID_PASSWORD = 102;
    private static final int ERROR_USER_ALREADY_LOGIN = 200;

    private static EMClient instance;

    private Context appContext;
    private volatile String currentUser;
    private boolean debugMode;
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    /**
     * Keeps the application context and logs the last user back in (see EaseUI.init). A later
     * call with another application (a new app process under test) starts the client afresh.
     */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app == appContext) {
            return;
        }
        if (appContext != null) {
            currentUser = null;
            chatManager.reset();
            groupManager.reset();
            connectionListeners.clear();
        }
        appContext = app;
        String user = prefs().getString(KEY_USER, null);
        if (!TextUtils.isEmpty(user)) {
            open(user);
        }
    }

    Context getContext() {
        return appContext;
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void open(String user) {
        currentUser = user;
        chatManager.open(new EMChatDB(appContext, user));
        groupManager.load(chatManager.getAllConversations());
        if (debugMode) {
            Log.d(TAG, "logged in as " + user);
        }
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void login(String username, String password, EMCallBack callback) {
        synchronized (this) {
            if (appContext == null) {
                callback.onError(ERROR_NOT_INITIALIZED, "EMClient is not initialized");
                return;
            }
            if (TextUtils.isEmpty(username)) {
                callback.onError(ERROR_INVALID_USER_NAME, "Invalid user name");
                return;
            }
            if (TextUtils.isEmpty(password)) {
                callback.onError(ERROR_INVALID_PASSWORD, "Invalid password");
                return;
            }
            if (currentUser != null) {
                callback.onError(ERROR_USER_ALREADY_LOGIN, "User is already login");
                return;
            }
            prefs().edit().putString(KEY_USER, username).apply();
            open(username);
        }
        callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            if (appContext != null) {
                prefs().edit().remove(KEY_USER).apply();
            }
            currentUser = null;
            chatManager.close();
            groupManager.clear();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The logged-in user id, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }
}
