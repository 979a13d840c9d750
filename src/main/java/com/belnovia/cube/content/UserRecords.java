/*
 * Response content that pairs a total in seconds with the user's list of post records.
 */
package com.belnovia.cube.content;

import java.util.ArrayList;

public class UserRecords extends BaseContent {

    public int seconds;
    public ArrayList<PostRecord> records;
}
