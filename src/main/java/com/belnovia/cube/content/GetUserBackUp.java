/*
 * Wraps the backup payload string mapped from JSON.
 */
package com.belnovia.cube.content;

public class GetUserBackUp extends BaseContent {

    public String backup;


}
