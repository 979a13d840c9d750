/*
 * One ranking row: position, timing stats and the user's profile fields.
 */
package com.belnovia.cube.content;

public class RankingData extends BaseContent {

    public int ranking;
    public int user_id;
    public int seconds;
    public int count;
    public int enable_count;
    public String photo = "";
    public float average;
    public boolean gender;
    public String good_at;
    public String introduction;
    public String username;

    /**
     * Copies the profile fields into a new SimpleUser; ranking, seconds, counts and average are
     * left out, and numberTimes and finish_count keep their defaults.
     */
    public SimpleUser simpleUser() {
        SimpleUser simpleUser = new SimpleUser();
        simpleUser.photo = photo;
        simpleUser.user_id = user_id;
        simpleUser.gender = gender;
        simpleUser.good_at = good_at;
        simpleUser.introduction = introduction;
        simpleUser.username = username;
        return simpleUser;
    }

}
