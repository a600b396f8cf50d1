/*
 * Lists the device's storage volumes by calling a StorageManager method through reflection. The
 * constructor looks up the system service and the Method once and keeps them in fields. getVolumes
 * then invokes that cached Method on each call and returns the resulting array, or null on any
 * failure.
 */
package com.wc.wow.futy.clean.coomom.util;

import android.content.Context;
import android.os.storage.StorageManager;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 类描述：读取设备存储器列表
 */
public final class StorageVolumeReader
{
    private Context context;
    private StorageManager storageManager;
    /**
     * This field stays null when the context was null or the lookup failed. In that case invoke
     * throws NullPointerException, the general catch in getVolumes handles it, and the result is
     * null.
     */
    private Method volumeMethod;

    public StorageVolumeReader(Context context)
    {
        this.context = context;
        if (this.context != null)
        {
            storageManager = (StorageManager) this.context.getSystemService(XorDecoder.decode(""));
            try
            {
                // getMethod finds only public methods, including inherited ones, with no
                // parameters.
                volumeMethod = storageManager.getClass().getMethod(XorDecoder.decode(""));
            } catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取储存器列表
     */
    public final Object[] getVolumes()
    {
        Object[] volumes = null;
        try
        {
            // The result is cast to Object[] so callers receive the volume objects without a
            // compile-time type. A result that is not an array throws ClassCastException, which
            // the general catch handles.
            volumes = (Object[]) volumeMethod.invoke(storageManager);
        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();
            volumes = null;
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
            volumes = null;
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
            volumes = null;
        } catch (Exception e)
        {
            e.printStackTrace();
            volumes = null;
        }
        return volumes;
    }
}
