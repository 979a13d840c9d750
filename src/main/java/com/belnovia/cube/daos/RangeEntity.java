/*
 * Holds one RANGE row in private nullable fields with getters and setters. RangeDao builds
 * instances through the five-argument constructor, whose parameters follow table column order, and
 * refreshes existing instances through the setters.
 */
package com.belnovia.cube.daos;

/**
 * Entity mapped to table "RANGE".
 */
public class RangeEntity {

    private Long id;
    private Integer groupId;
    private Integer itemId;
    private String range;
    private Integer userId;

    public RangeEntity() {
    }

    /**
     * Creates an instance with only the key set; the other fields stay null and are stored as SQL
     * NULL.
     */
    public RangeEntity(Long id) {
        this.id = id;
    }

    public RangeEntity(Long id, Integer groupId, Integer itemId, String range, Integer userId) {
        this.id = id;
        this.groupId = groupId;
        this.itemId = itemId;
        this.range = range;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

}
