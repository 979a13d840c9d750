/*
 * Mutable holder for one record: a numeric id, a system message id, a title, content, images text,
 * a creation date, a read flag and an owning user id. Every field is a boxed type or a reference
 * and may be null. Nothing is validated or derived, and each setter stores what it is given.
 */
package com.belnovia.cube.daos;

import java.util.Date;

public class CubeGroup {

    private Long id;
    private Integer systemMessageId;
    private String title;
    private String content;
    private String images;
    private Date created;
    private Boolean isRead;
    private Integer userId;

    public CubeGroup() {
    }

    /**
     * Only id is set; systemMessageId, title, isRead, userId and the rest stay null.
     */
    public CubeGroup(Long id) {
        this.id = id;
    }

    /**
     * Stores every argument as passed, so the created Date is the caller's own object and later
     * changes to it show through getCreated.
     */
    public CubeGroup(Long id, Integer systemMessageId, String title,
                     String content, String images, Date created, Boolean isRead, Integer userId) {
        this.id = id;
        this.systemMessageId = systemMessageId;
        this.title = title;
        this.content = content;
        this.images = images;
        this.created = created;
        this.isRead = isRead;
        this.userId = userId;
    }

    /**
     * Returns a Long, so comparing two ids with == compares objects, not values.
     */
    public Long getId() {
        return id;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public void setSystemMessageId(Integer systemMessageId) {
        this.systemMessageId = systemMessageId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Integer getSystemMessageId() {
        return systemMessageId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getContent() {
        return content;
    }

    public String getImages() {
        return images;
    }

    public Date getCreated() {
        return created;
    }

    /**
     * Returns a Boolean, not a boolean, so "if (group.getIsRead())" throws when isRead was never
     * set.
     */
    public Boolean getIsRead() {
        return isRead;
    }

    /**
     * May be null when never set, so unboxing it into an int throws NullPointerException.
     */
    public Integer getUserId() {
        return userId;
    }
}
