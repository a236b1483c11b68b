/*
 * Each put method stores its value and returns this for chaining; a repeated custom attribute key
 * keeps its first position.
 */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Answers content-view event: the values set on it, which {@link Answers} logs.
 */
public class ContentViewEvent {

    private String contentName;
    private String contentType;
    private String contentId;
    private final Map<String, String> customAttributes = new LinkedHashMap<>();

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    public ContentViewEvent putContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public ContentViewEvent putContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    public ContentViewEvent putCustomAttribute(String key, String value) {
        customAttributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "contentView name=" + contentName + " type=" + contentType + " id=" + contentId
                + " attributes=" + customAttributes;
    }
}
