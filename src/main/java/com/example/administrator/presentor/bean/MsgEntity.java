/*
 * Immutable message holding an int type and its text content, both fixed by the constructor.
 */
package com.example.administrator.presentor.bean;

public class MsgEntity {
    private int type;
    private String content;

    public MsgEntity(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
