package com.welsavo.chocomembersso.util;

/** Makes the attributes of a Graph API field. */
public final class Attributes {

    private Attributes() {
    }

    public static PictureAttributes createPictureAttributes() {
        return new PictureAttributes();
    }
}
