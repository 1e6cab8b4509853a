// Stand-in for the JPush SDK's cn.jpush.android.api.TagAliasCallback (result of setAlias).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
