package com.belnovia.cube.daos;

import java.util.Date;

/**
 * Plain data holder; only id has a setter, so every other field keeps the value given to the
 * constructor. Fields are boxed and may be null, so unboxing getters like getUserId() throw on a
 * record built with the empty constructor.
 */
public class SolveRecord {

    Long id;
    Integer groupId;
    Integer itemId;
    String data;
    Float best;
    Float worst;
    Float average;
    Integer enableCount;
    Integer count;
    Date created;
    Integer userId;

    public SolveRecord() {
    }

    /**
     * Arguments are stored unchanged, with no checks; the Date reference is kept, not copied.
     */
    public SolveRecord(Long id, Integer groupId, Integer itemId, String data,
                       Float best, Float worst, Float average, Integer enableCount,
                       Integer count, Date created, Integer userId) {
        this.id = id;
        this.groupId = groupId;
        this.itemId = itemId;
        this.data = data;
        this.best = best;
        this.worst = worst;
        this.average = average;
        this.enableCount = enableCount;
        this.count = count;
        this.created = created;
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

    public Integer getItemId() {
        return itemId;
    }

    public String getData() {
        return data;
    }

    public Float getBest() {
        return best;
    }

    public Float getWorst() {
        return worst;
    }

    public Float getAverage() {
        return average;
    }

    public Integer getEnableCount() {
        return enableCount;
    }

    public Integer getCount() {
        return count;
    }

    public Date getCreated() {
        return created;
    }

    public Integer getUserId() {
        return userId;
    }
}
