package app.account;

import com.welsavo.chocomembersso.database.entity.ProfileWithIdentityProvider;

public abstract class AccountProfileDao {
    /**
     * Returns the newest profile with its identity providers, or null when no profile is stored.
     */
    public abstract ProfileWithIdentityProvider getProfile();
}
