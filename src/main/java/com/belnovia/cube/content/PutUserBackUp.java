/*
 * Holds the backup_time value mapped from JSON as a long.
 */
package com.belnovia.cube.content;

public class PutUserBackUp extends BaseContent {

    public long backup_time;

}
