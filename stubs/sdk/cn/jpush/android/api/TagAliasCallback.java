package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for JPush TagAliasCallback: 设置别名和标签的结果回调。
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
