package app.account;

import model.AccountProfileWithProviders;

public abstract class AccountProfileDao {
    /**
     * Returns the newest profile with its identity providers, or null when no profile is stored.
     */
    public abstract AccountProfileWithProviders getProfile();
}
