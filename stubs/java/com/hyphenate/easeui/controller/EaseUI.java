package com.hyphenate.easeui.controller;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Local replacement for EaseUI's EaseUI (the chat UI kit over the Hyphenate chat SDK): starts the
 * local chat client, holds the new-message notifier and the chat screens now in front.
 */
public class EaseUI {
    private static EaseUI instance;

    private Context appContext;
    private EaseNotifier notifier;
    private EaseUserProfileProvider userProvider;
    private final List<Activity> activityList = new ArrayList<>();

    private EaseUI() {
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    public synchronized boolean init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        EMClient.getInstance().init(appContext);
        notifier = new EaseNotifier(appContext);
        activityList.clear();
        return true;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    /** Supplies nick and avatar of a user; the app sets none, so this is null. */
    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    /** A chat screen came to the front. */
    public synchronized void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    /** A chat screen left the front. */
    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    /** Whether a chat screen is in front. */
    public synchronized boolean hasForegroundActivies() {
        return !activityList.isEmpty();
    }

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }
}
