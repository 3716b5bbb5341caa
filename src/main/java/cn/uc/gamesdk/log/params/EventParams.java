/*
 * Carries one statistics event: its type, its action and its duration, each tagged with the short
 * key named in its @Key annotation. The duration stays 0 unless it is set.
 */
package cn.uc.gamesdk.log.params;

import cn.uc.gamesdk.network.params.Params;

/**
 * 统计事件参数
 */
public class EventParams extends Params {
    /** 事件类型 */
    @Key("ev_ct")
    private String evCt;

    /** 事件操作 */
    @Key("ev_ac")
    private String evAc;

    /** 耗时 */
    @Key("dur")
    private long duration;

    public void setEvCt(String evCt) {
        this.evCt = evCt;
    }

    public void setEvAc(String evAc) {
        this.evAc = evAc;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
