package com.welsavo.chocomembersso.model;

import com.welsavo.chocomembersso.FacebookProfile;
import com.welsavo.chocomembersso.MemberProfile;

/**
 * What a sign-in screen hands back to the host's callback: the member's and the Facebook user's
 * profiles, whether Facebook is bound, and the mode (ChocoLoginActivity's "type").
 */
public class MemberData {

    private final MemberProfile memberProfile;
    private final FacebookProfile facebookProfile;
    private final Boolean facebookBound;
    private final int type;

    private MemberData(Builder builder) {
        memberProfile = builder.memberProfile;
        facebookProfile = builder.facebookProfile;
        facebookBound = builder.facebookBound;
        type = builder.type;
    }

    public MemberProfile getMemberProfile() {
        return memberProfile;
    }

    public FacebookProfile getFacebookProfile() {
        return facebookProfile;
    }

    public Boolean getFacebookBound() {
        return facebookBound;
    }

    public int getType() {
        return type;
    }

    public static class Builder {
        private MemberProfile memberProfile;
        private FacebookProfile facebookProfile;
        private Boolean facebookBound;
        private int type;

        public Builder setMemberProfile(MemberProfile memberProfile) {
            this.memberProfile = memberProfile;
            return this;
        }

        public Builder setFacebookProfile(FacebookProfile facebookProfile) {
            this.facebookProfile = facebookProfile;
            return this;
        }

        public Builder setFacebookBound(Boolean facebookBound) {
            this.facebookBound = facebookBound;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public MemberData build() {
            return new MemberData(this);
        }
    }
}
