/*
 * Response envelope with a status, a count and a data string.
 */
package com.belnovia.cube.content;

public class ResponseContent extends BaseContent{

    public Status status;
    public int count;
    public String data;

    /**
     * status must be non-null; code 0 counts as success, any other code as failure.
     */
    public boolean success() {
        return status.code == 0;
    }

    public static class Status extends BaseContent{

        public String msg;
        public int code;

    }

}
