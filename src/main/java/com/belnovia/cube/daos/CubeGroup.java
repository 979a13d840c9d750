package com.belnovia.cube.daos;

import java.util.Date;

/**
 * Mutable holder; every field is boxed, so any getter may return null until its setter or the full
 * constructor has run.
 */
public class CubeGroup {

    private Long id;
    private Integer type;
    private String title;
    private String subtitle;
    private String content;
    private Date createdAt;
    private Boolean enabled;
    private Integer sort;

    public CubeGroup() {
    }

    /**
     * Only id is set; type, title, enabled, sort and the rest stay null.
     */
    public CubeGroup(Long id) {
        this.id = id;
    }

    public CubeGroup(Long id, Integer type, String title,
                     String subtitle, String content, Date createdAt, Boolean enabled, Integer sort) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.content = content;
        this.createdAt = createdAt;
        this.enabled = enabled;
        this.sort = sort;
    }

    public Long getId() {
        return id;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getType() {
        return type;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContent() {
        return content;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns a Boolean, not a boolean, so "if (group.getEnabled())" throws when enabled was never
     * set.
     */
    public Boolean getEnabled() {
        return enabled;
    }

    public Integer getSort() {
        return sort;
    }
}
