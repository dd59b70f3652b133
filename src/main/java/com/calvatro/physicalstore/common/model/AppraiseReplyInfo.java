/*
 * Holds one content string, read through getContent; it has no setter.
 */
package com.calvatro.physicalstore.common.model;

public class AppraiseReplyInfo {

    private String content;

    public String getContent() {
        return content;
    }
}
