package cn.uc.gamesdk.even;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UC game SDK (not served by any registry): the base of the game's event receiver.
 */
public abstract class SDKEventReceiver {

    /**
     * 找出接收者的 @Subscribe 方法, 每个事件一个派发者
     */
    public static Map<Integer, IEventDispatcher> dispatchers(SDKEventReceiver receiver) {
        Map<Integer, IEventDispatcher> map = new HashMap<Integer, IEventDispatcher>();
        for (Class<?> c = receiver.getClass(); c != SDKEventReceiver.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscribe s = m.getAnnotation(Subscribe.class);
                if (s != null && !map.containsKey(s.event())) {
                    map.put(s.event(), new MethodEventDispatcher(receiver, m));
                }
            }
        }
        return map;
    }
}
