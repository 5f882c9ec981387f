/*
 * Event object telling subscribers that one post's like or dislike state changed.
 */
package com.university.link.app.fragment;

public class ZanCaiEvent {
    //1点赞2踩贴3取消点赞4取消踩贴
    public int type;
    public String typeId;
    public ZanCaiEvent(int type, String typeId) {
        this.type = type;
        this.typeId = typeId;
    }
}
