package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for RongCloud IMKit 2.x RongIM: 不连融云服务器。
 * connect 在主线程回答（非空 token 成功，空 token 为 token 错误）；
 * startConversation 记下会话，并按 IMKit 的方式用 rong://包名/conversation/类型?targetId=..&title=..
 * 打开应用自己的聊天界面；未读数总是 0；免打扰时段和用户/群信息提供者只保存在内存里。
 */
public class RongIM {

    private static final RongIM instance = new RongIM();

    /** 本进程里打开过的会话，最近的在前 */
    private static final List<Conversation> conversations = new ArrayList<>();
    private static final List<IUnReadMessageObserver> observers = new ArrayList<>();
    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;
    private static UserInfo currentUserInfo;
    private static String quietStartTime;
    private static int quietSpanMinutes;

    /**
     * 用户信息提供者
     */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /**
     * 群信息提供者
     */
    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    /**
     * Empty here; IMKit's init sets up the SDK, and that has to happen before connect.
     */
    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static RongIM connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.isEmpty()) {
                    callback.onTokenIncorrect();
                } else {
                    // The user id given to onSuccess is cut from the token itself (the part before
                    // the first '|', or all of it), and onError is never called; IMKit instead
                    // sends the token to the server, which answers with the user id.
                    int end = token.indexOf('|');
                    callback.onSuccess(end < 0 ? token : token.substring(0, end));
                }
            }
        });
        return instance;
    }

    public void disconnect() {
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        for (int i = conversations.size() - 1; i >= 0; i--) {
            Conversation c = conversations.get(i);
            if (c.getConversationType() == type && c.getTargetId().equals(targetId)) {
                conversations.remove(i);
            }
        }
        conversations.add(0, new Conversation(type, targetId, title));

        Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .appendPath("conversation").appendPath(type.getName().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * The conversation types are ignored here; IMKit counts unread messages only of the types
     * given.
     */
    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        observers.add(observer);
        observer.onCountChanged(0);
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        observers.remove(observer);
    }

    /**
     * isCacheUserInfo is ignored here; in IMKit it decides whether the provided user info is
     * cached.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public void setMessageAttachedUserInfo(boolean state) {
    }

    public void setNotificationQuietHours(String startTime, int spanMinutes, RongIMClient.OperationCallback callback) {
        quietStartTime = startTime;
        quietSpanMinutes = spanMinutes;
        answer(callback);
    }

    public void removeNotificationQuietHours(RongIMClient.OperationCallback callback) {
        quietStartTime = null;
        quietSpanMinutes = 0;
        answer(callback);
    }

    /**
     * 未设置时回答 onSuccess(null, 0)
     */
    public void getNotificationQuietHours(final RongIMClient.GetNotificationQuietHoursCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(quietStartTime, quietSpanMinutes);
            }
        });
    }

    private static void answer(final RongIMClient.OperationCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    // 以下只在替身里有：给会话列表和测试读回保存的内容

    public static List<Conversation> getConversations() {
        return conversations;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static GroupInfoProvider getGroupInfoProvider() {
        return groupInfoProvider;
    }

    public static UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }
}
