package com.welsavo.chocomembersso;

/**
 * The Facebook user's profile that a registration (ChocoLoginActivity's mode 99) hands back to the
 * host, the gender as Facebook gives it.
 */
public class FacebookProfile {

    private static final FacebookProfile INSTANCE = new FacebookProfile();

    private String id;
    private String name;
    private String pictureUrl;
    private String coverUrl;
    private String email;
    private String birthday;
    private String gender;

    public static FacebookProfile getInstance() {
        return INSTANCE;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
