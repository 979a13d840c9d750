/*
 * Holds one chat row: its type, timestamp in milliseconds, text, and sender photo, name and id,
 * with a Builder that fills these fields step by step. The adapter uses type directly as the
 * RecyclerView view type, so these constants must stay distinct.
 */
package com.belnovia.cube.view.chat;

import java.io.Serializable;

public class MsgEntity implements Serializable {

    public static final int TYPE_TO_TEXT = 1;
    public static final int TYPE_TO_MATCH = 2;
    public static final int TYPE_COME_TEXT = 10;
    public static final int TYPE_COME_MATCH = 11;
    public static final int TYPE_TIME = 30;
    public static final int TYPE_MATCH = 40;

    public int type;
    public long time;
    public String content;
    public String photo = "";
    public String username;
    public int user_id;


    /**
     * Every with-call sets a field on one shared instance and build returns that same instance, so
     * a builder used again after build changes the entity it already returned.
     */
    public static class Builder {
        private MsgEntity entity;

        public Builder() {
            entity = new MsgEntity();
        }

        public Builder withType(int type) {
            entity.type = type;
            return this;
        }

        public Builder withTime(long time) {
            entity.time = time;
            return this;
        }

        public Builder withContent(String content) {
            entity.content = content;
            return this;
        }

        public Builder withUserId(int user_id) {
            entity.user_id = user_id;
            return this;
        }

        public Builder withPhoto(String photo) {
            entity.photo = photo;
            return this;
        }

        public Builder withUsername(String username) {
            entity.username = username;
            return this;
        }

        public MsgEntity build() {
            return entity;
        }
    }
}
