package cn.uc.gamesdk.even;

/**
 * 事件派发者
 */
public interface IEventDispatcher {
    /**
     * 派发事件, 返回是否已派发
     */
    boolean dispatch(Object... param);
}
