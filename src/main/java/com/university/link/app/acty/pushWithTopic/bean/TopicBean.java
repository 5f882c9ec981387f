/*
 * Topic record with id, name and icon; the constructor sets only the name.
 */
package com.university.link.app.acty.pushWithTopic.bean;

public class TopicBean {
    public String id;
    public String name;
    public String icon;

    public TopicBean(String name) {
        this.name = name;
    }
}
