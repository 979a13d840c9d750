/*
 * Request holding only a user id, serialized as user_id and tagged V1.
 */
package com.belnovia.cube.content;

public class GetUserRecords extends RequestContent {

    public int user_id;

    public GetUserRecords(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public String interfaceVersion() {
        return "V1";
    }
}
