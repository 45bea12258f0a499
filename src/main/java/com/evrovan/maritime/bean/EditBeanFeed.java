/*
 * A plain holder with setters: id starts at 0, which matches none of the tag ids, and content
 * starts as null until set. toString shows both for logging.
 */
package com.evrovan.maritime.bean;

/**
 * One feedback tag: its id (1 not called, 2 not calling, 3 no SMS, 4 not linked) and the text it
 * puts in the feedback box.
 */
public class EditBeanFeed {

    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "EditBeanFeed{" +
                "id=" + id +
                ", content='" + content + '\'' +
                '}';
    }
}
