/*
 * Ready-made base that tags a request V2, for subclasses without their own override.
 */
package com.belnovia.cube.content;

public class RequestContentV2 extends RequestContent {
    @Override
    public String interfaceVersion() {
        return "V2";
    }
}
