/*
 * Creates an ad adapter from a class name by reflection, using its no-argument constructor.
 */
package app.adloader;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Preconditions;

import app.ad.core.BaseAd;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 广告工厂类
 */
public class AdapterFactory {

    private static AdapterFactory instance = new AdapterFactory();

    /**
     * A null name gives null. A class that is not a BaseAd subclass makes asSubclass throw
     * ClassCastException, which is unchecked and is not in the throws list.
     */
    public static BaseAd createAdapter(@Nullable String eventClass)
            throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException
    {
        BaseAd eventInstance = null;
        if (eventClass != null) {
            Class<? extends BaseAd> baseAdClass =
                    Class.forName(eventClass).asSubclass(BaseAd.class);
            eventInstance = instance.instantiate(baseAdClass);
        }
        return eventInstance;
    }


    private @NonNull
    BaseAd instantiate(@NonNull Class<? extends BaseAd> eventClass)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        Preconditions.checkNotNull(eventClass);

        // getDeclaredConstructor together with setAccessible lets adapters with a non-public
        // no-argument constructor be created.
        Constructor<? extends BaseAd> eventConstructor = eventClass.getDeclaredConstructor();
        eventConstructor.setAccessible(true);
        return eventConstructor.newInstance();
    }

}
