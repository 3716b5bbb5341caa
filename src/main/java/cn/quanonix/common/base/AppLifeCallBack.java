package cn.quanonix.common.base;

/**
 * 由Activity实现，ApplicationLifeListener在程序进入前台、后台时调用
 */
public interface AppLifeCallBack {
    /**
     * 程序进入前台
     */
    void forward();

    /**
     * 程序进入后台
     */
    void background();
}
