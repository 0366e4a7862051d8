// Stand-in for Aliyun push (not served by any registry): only the members this app calls.
package com.alibaba.sdk.android.push.notification;

/** A pushed message (payload only, no notification shown). */
public class CPushMessage {

    private String messageId;
    private String title;
    private String content;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The payload itself. */
    @Override
    public String toString() {
        return content;
    }
}
