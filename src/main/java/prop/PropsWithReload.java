/*
 * BasicProp for a named file with autoReload true and listening for cloud updates.
 */
package prop;

import android.content.Context;

@Deprecated
public class PropsWithReload extends BasicProp {
	public PropsWithReload(Context context, String prop) {
		super(context, prop, null, true);
	}
}
