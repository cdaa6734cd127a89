package com.welsavo.chocomembersso.event;

import androidx.fragment.app.Fragment;

/**
 * Posted on the event bus by the Facebook sign-in screen with the page to show next; the page on
 * screen (LoginFragment) shows it.
 */
public class SocialUnboundEvent {

    private final Fragment fragment;

    private SocialUnboundEvent(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public static class Builder {
        private Fragment fragment;

        public Builder setFragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public SocialUnboundEvent build() {
            return new SocialUnboundEvent(fragment);
        }
    }
}
