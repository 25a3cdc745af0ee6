// Stand-in for JPush's TagAliasCallback: told the result of a setTags/setAlias call.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
