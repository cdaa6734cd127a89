package com.welsavo.chocomembersso.util;

import java.util.LinkedHashMap;
import java.util.Map;

/** The attributes of the Graph API's "picture" field: its width, height and type. */
public class PictureAttributes {

    public enum PictureType {
        SMALL, NORMAL, LARGE, SQUARE;

        String value() {
            return name().toLowerCase();
        }
    }

    private final Map<String, String> attributes = new LinkedHashMap<>();

    public void setWidth(int width) {
        attributes.put("width", String.valueOf(width));
    }

    public void setHeight(int height) {
        attributes.put("height", String.valueOf(height));
    }

    public void setType(PictureType type) {
        attributes.put("type", type.value());
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
