package io.rong.imkit.manager;

/**
 * Stand-in for RongCloud IMKit 2.x IUnReadMessageObserver: 未读消息数变化监听。
 */
public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
