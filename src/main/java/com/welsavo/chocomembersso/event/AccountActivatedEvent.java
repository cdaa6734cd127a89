package com.welsavo.chocomembersso.event;

import androidx.fragment.app.Fragment;

/**
 * Posted on the event bus by the Facebook sign-in screen with the page to show next; the page on
 * screen (LoginFragment) shows it.
 */
public class AccountActivatedEvent {

    private final Fragment fragment;

    private AccountActivatedEvent(Fragment fragment) {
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

        public AccountActivatedEvent build() {
            return new AccountActivatedEvent(fragment);
        }
    }
}
