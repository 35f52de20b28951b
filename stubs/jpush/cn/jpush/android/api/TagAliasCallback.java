/*
 * Stand-in for the JPush client SDK's TagAliasCallback (cn.jpush.android.api): the answer to
 * JPushInterface.setAliasAndTags, code 0 on success.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
