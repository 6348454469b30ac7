/*
 * Adds to ToggleableEntry a content type that stays null until set. IMAGE, its only value, marks a
 * material taken whole from one image.
 */
package com.selvarel.bitslice;

/**
 * A decoration material (frame, border) whose image is either drawn from pieces or, with content
 * type IMAGE, taken whole from one image.
 */
public class BaseMaterial extends ToggleableEntry {

    public enum ContentType {
        IMAGE
    }

    private ContentType contentType;

    public ContentType getContentType() {
        return this.contentType;
    }

    public void setContentType(ContentType value) {
        this.contentType = value;
    }
}
