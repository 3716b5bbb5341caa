/*
 * Dispatches an event by invoking one reflected method while holding the receiver only weakly, so
 * a registered listener can still be garbage-collected. The constructor decides once whether the
 * method is static and whether it takes parameters, and dispatch uses these flags to pick one of
 * four invoke forms.
 */
package cn.uc.gamesdk.even;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 事件派发者实现 - 通过Method反射调用事件
 * 
 */
public class MethodEventDispatcher implements IEventDispatcher {
    /**
     * Weak reference to the receiver; once it is collected, instance dispatches do nothing and
     * return false.
     */
    private WeakReference<Object> target;
    private Method mMethod;
    private boolean mIsStatic;
    private boolean mNoParams;

    /**
     * 构造一个新的事件处理者，指定事件触发对象和处理方法
     * 
     * @param object
     * @param method
     */
    MethodEventDispatcher(Object object, Method method) {
        target = new WeakReference<Object>(object);
        mMethod = method;
        mMethod.setAccessible(true);
        mIsStatic = Modifier.isStatic(mMethod.getModifiers());
        Class<?>[] params = mMethod.getParameterTypes();
        mNoParams = null == params || params.length == 0;
    }

    @Override
    public boolean dispatch(Object... param) {
        boolean ret = false;
        try {
            if (mIsStatic) {
                if (mNoParams) {
                    // A method without parameters is invoked without the supplied arguments.
                    mMethod.invoke(null);
                } else {
                    mMethod.invoke(null, param);
                }
                ret = true;
            } else if (null != target.get()) {
                if (mNoParams) {
                    mMethod.invoke(target.get());
                } else {
                    mMethod.invoke(target.get(), param);
                }
                ret = true;
            }
        } catch (IllegalAccessException e) {

        } catch (IllegalArgumentException e) {

        } catch (InvocationTargetException e) {

        }
        // True only when an invoke completed; a reflection error or an exception thrown by the
        // method leaves it false.
        return ret;
    }
}
