/*
 * Holds the game center settings the server returns after role data is saved: whether to show the
 * floating window and the notice, page links for each section, and unread counts. jsonToInfo fills
 * it using opt reads, so a missing key gives 0 or an empty string instead of throwing. Only the
 * three counts can be changed after parsing.
 */
package cn.welleno.sdk.gosdk.bean;

import org.json.JSONObject;

/**
 * 提交角色数据(ISaveGameInfo)后服务器返回的游戏中心信息
 */
public class GameCenterInfo {

    /**
     * The field note says 1 means show; a missing key reads as 0.
     */
    private int isshow;// 是否显示悬浮窗 1显示
    /**
     * Same convention as isshow: 1 means show the notice, and a missing key gives 0.
     */
    private int isShowNotice;// 是否显示公告 1显示
    private String noticeUrl;
    private String noticeTitle;
    private String userUrl;// 我
    private String messageUrl;// 消息
    private String taskUrl;// 任务
    private String forumUrl;// 论坛
    private String helpUrl;// 客服
    /**
     * The unread counts, the only fields with setters, so they can be updated after parsing.
     */
    private int messageNumber;
    private int taskNumber;
    private int forumNumber;

    /**
     * The public no-argument constructor leaves every int at 0 and every String at null until
     * jsonToInfo fills them.
     */
    public GameCenterInfo() {
    }

    /**
     * obj must not be null. A parsed instance never holds null strings for absent keys, because
     * optString falls back to an empty string; only a directly constructed instance does.
     */
    public static GameCenterInfo jsonToInfo(JSONObject obj) {
        GameCenterInfo info = new GameCenterInfo();
        // optInt also coerces numeric strings, so "1" reads as 1; a non-numeric value gives 0.
        info.isshow = obj.optInt("isshow");
        info.isShowNotice = obj.optInt("isShowNotice");
        info.noticeUrl = obj.optString("noticeUrl");
        info.noticeTitle = obj.optString("noticeTitle");
        info.userUrl = obj.optString("userUrl");
        info.messageUrl = obj.optString("messageUrl");
        info.taskUrl = obj.optString("taskUrl");
        info.forumUrl = obj.optString("forumUrl");
        info.helpUrl = obj.optString("helpUrl");
        info.messageNumber = obj.optInt("messageNumber");
        info.taskNumber = obj.optInt("taskNumber");
        info.forumNumber = obj.optInt("forumNumber");
        return info;
    }

    public int getIsshow() {
        return isshow;
    }

    public int getIsShowNotice() {
        return isShowNotice;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public String getTaskUrl() {
        return taskUrl;
    }

    public String getForumUrl() {
        return forumUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public int getMessageNumber() {
        return messageNumber;
    }

    public void setMessageNumber(int messageNumber) {
        this.messageNumber = messageNumber;
    }

    public int getTaskNumber() {
        return taskNumber;
    }

    public void setTaskNumber(int taskNumber) {
        this.taskNumber = taskNumber;
    }

    public int getForumNumber() {
        return forumNumber;
    }

    public void setForumNumber(int forumNumber) {
        this.forumNumber = forumNumber;
    }

    @Override
    public String toString() {
        // Includes every field, so the logged output shows all links and counts.
        return "GameCenterInfo [isshow=" + isshow + ", isShowNotice=" + isShowNotice
                + ", noticeUrl=" + noticeUrl + ", noticeTitle=" + noticeTitle
                + ", userUrl=" + userUrl + ", messageUrl=" + messageUrl
                + ", taskUrl=" + taskUrl + ", forumUrl=" + forumUrl + ", helpUrl=" + helpUrl
                + ", messageNumber=" + messageNumber + ", taskNumber=" + taskNumber
                + ", forumNumber=" + forumNumber + "]";
    }
}
