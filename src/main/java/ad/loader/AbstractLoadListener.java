package ad.loader;

import org.lorvaria.mediation.core.wrapperads.WrappedAdListener;

/**
 * 适配器接口回调
 */
public abstract class AbstractLoadListener implements WrappedAdListener {

}
