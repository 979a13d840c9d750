/*
 * Request carrying a backup string under the backup key, tagged V1.
 */
package com.belnovia.cube.content;

public class PostBackUp extends RequestContent {

    public String backup;

    public PostBackUp(String backup) {
        this.backup = backup;
    }

    @Override
    public String interfaceVersion() {
        return "V1";
    }
}
