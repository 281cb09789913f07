/*
 * Bus event carrying a pushed call's text payload, tagged with the fixed type "RxPojoPush"; both
 * the Getui and Xiaomi receivers post it.
 */
package com.minebex.vcloudpro.receiver;

import com.minebex.vcloudpro.Utils.RxBasePojo;

public class RxPojoPushCall extends RxBasePojo {

    public RxPojoPushCall(String content) {
        super(Type);
        this.setContent(content);
    }

    public static final String Type = "RxPojoPush";

    private static final long serialVersionUID = 1235122401940783225L;

}
