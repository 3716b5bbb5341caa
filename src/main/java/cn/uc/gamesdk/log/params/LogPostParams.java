/*
 * Wraps one log upload: a type and a text content, given either directly or as another Params
 * object's JSON text. The type stays 0 until setType is called.
 */
package cn.uc.gamesdk.log.params;

import cn.uc.gamesdk.network.params.Params;

/**
 * 日志上传参数: 日志类型与日志内容
 */
public class LogPostParams extends Params {
    @Key("type")
    private int type;

    @Key("content")
    private String content;

    /**
     * 以参数对象的JSON文本为内容
     */
    public LogPostParams(Params params) {
        // A null params gives null content instead of throwing.
        this(params == null ? null : params.toJsonObject().toString());
    }

    /**
     * 以日志文件内容为内容
     */
    public LogPostParams(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }
}
