package com.calvatro.physicalstore.common.enums;

/**
 * toString() is the MIME type an upload is sent with.
 */
public enum AttachType {
    JPEG("image/jpeg");

    private final String mimeType;

    AttachType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public String toString() {
        return mimeType;
    }
}
