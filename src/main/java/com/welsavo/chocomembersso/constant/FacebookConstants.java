package com.welsavo.chocomembersso.constant;

/** The Facebook Login permissions and Graph API user fields the sign-in asks for. */
public final class FacebookConstants {

    public static final String PUBLIC_PROFILE = "public_profile";
    public static final String USER_BIRTHDAY = "user_birthday";
    public static final String EMAIL = "email";
    public static final String USER_FRIENDS = "user_friends";
    public static final String USER_LIKES = "user_likes";
    public static final String USER_ABOUT_ME = "user_about_me";

    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String COVER = "cover";
    public static final String GENDER = "gender";
    public static final String PICTURE = "picture";

    private FacebookConstants() {
    }
}
