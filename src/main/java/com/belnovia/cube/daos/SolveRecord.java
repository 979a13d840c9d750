package com.belnovia.cube.daos;

import java.util.Date;

/**
 * Plain data holder; only id has a setter, so every other field keeps the value given to the
 * constructor. Fields are boxed and may be null, so unboxing getters like getRank() throw on a
 * record built with the empty constructor.
 */
public class SolveRecord {

    Long id;
    Integer cubeType;
    Integer solveCount;
    String scramble;
    Float averageTime;
    Float bestTime;
    Float worstTime;
    Integer penalty;
    Integer moves;
    Date createdAt;
    Integer rank;

    public SolveRecord() {
    }

    /**
     * Arguments are stored unchanged, with no checks; the Date reference is kept, not copied.
     */
    public SolveRecord(Long id, Integer cubeType, Integer solveCount, String scramble,
                       Float averageTime, Float bestTime, Float worstTime, Integer penalty,
                       Integer moves, Date createdAt, Integer rank) {
        this.id = id;
        this.cubeType = cubeType;
        this.solveCount = solveCount;
        this.scramble = scramble;
        this.averageTime = averageTime;
        this.bestTime = bestTime;
        this.worstTime = worstTime;
        this.penalty = penalty;
        this.moves = moves;
        this.createdAt = createdAt;
        this.rank = rank;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCubeType() {
        return cubeType;
    }

    public Integer getSolveCount() {
        return solveCount;
    }

    public String getScramble() {
        return scramble;
    }

    public Float getAverageTime() {
        return averageTime;
    }

    public Float getBestTime() {
        return bestTime;
    }

    public Float getWorstTime() {
        return worstTime;
    }

    public Integer getPenalty() {
        return penalty;
    }

    public Integer getMoves() {
        return moves;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Integer getRank() {
        return rank;
    }
}
