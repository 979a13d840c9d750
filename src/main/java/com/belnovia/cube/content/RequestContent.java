/*
 * Base for versioned requests; each subclass names its version in interfaceVersion.
 */
package com.belnovia.cube.content;

import com.alibaba.fastjson.annotation.JSONField;

public abstract class RequestContent extends BaseContent {

    @JSONField(deserialize = true, serialize = false)
    public abstract String interfaceVersion();

    /**
     * Filled during base construction, before subclass fields are set, so interfaceVersion must
     * return a constant; serialize=false keeps it out of the JSON body.
     */
    @JSONField(serialize = false)
    public String interface_version = interfaceVersion();

    @JSONField(deserialize = true, serialize = false)
    public String getInterface_version() {
        return interface_version;
    }
}
