/*
 * Subclass of BasicProp for a named prop file that passes autoReload true and registers itself
 * through BasicProp.addAutoReload under that name.
 */
package prop;

import android.content.Context;

@Deprecated
public class AutoReloadProps extends BasicProp {
	protected AutoReloadProps(Context context, String prop) {
		super(context, prop, null, true);
		BasicProp.addAutoReload(prop, this);
	}

	protected AutoReloadProps(Context context, String prop, String charset) {
		super(context, prop, charset, true);
		BasicProp.addAutoReload(prop, this);
	}
}
