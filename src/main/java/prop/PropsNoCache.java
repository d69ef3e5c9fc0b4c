/*
 * BasicProp for a named file with autoReload false, still listening for cloud updates.
 */
package prop;

import android.content.Context;

@Deprecated
public class PropsNoCache extends BasicProp {
	public PropsNoCache(Context context, String prop) {
		super(context, prop, null, false);
	}
}
