package com.minebex.vcloudpro.Utils;

import java.io.Serializable;

/**
 * Base of typed RxBus events: a type name fixed by the subclass plus a text content.
 */
public class RxBasePojo implements Serializable {

    private static final long serialVersionUID = -4523516937183456617L;

    private String type;
    private String content;

    public RxBasePojo(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
