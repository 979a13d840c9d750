/*
 * Ready-made base that tags a request V1, for subclasses without their own override.
 */
package com.belnovia.cube.content;

public class RequestContentV1 extends RequestContent {
    @Override
    public String interfaceVersion() {
        return "V1";
    }
}
