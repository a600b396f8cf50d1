/*
 * Uses reflection to call a public no-argument getter on any object, where the getter's name comes
 * from XorDecoder, and returns the result as a String. Every failure, including a missing method,
 * denied access, a getter that throws, a failed cast or a null object, prints the stack trace and
 * yields "".
 */
package com.wc.wow.futy.clean.coomom.util;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectUtil
{
    /**
     * 调用Get方法，返回Get方法的值
     */
    public static String callStringGetter(Object obj)
    {
        String result = "";
        try
        {
            Class obj_class = obj.getClass();
            Method m = obj_class.getMethod( XorDecoder.decode(""));
            // A getter that returns null passes through as null, while a non-String result throws
            // ClassCastException, which the last catch handles.
            result = (String) m.invoke(obj);

        } catch (NoSuchMethodException e1)
        {
            e1.printStackTrace();
            result = "";
        } catch (IllegalAccessException e1)
        {
            e1.printStackTrace();
            result = "";
        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();
            result = "";
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
            result = "";
        } catch (Exception e)
        {
            e.printStackTrace();
            result = "";
        }

        return result;
    }
}
