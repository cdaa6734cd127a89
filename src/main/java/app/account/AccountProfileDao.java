package app.account;

import com.welsavo.chocomembersso.database.entity.AccountProfile;
import com.welsavo.chocomembersso.database.entity.ProfileWithIdentityProvider;

public abstract class AccountProfileDao {
    /**
     * Returns the newest profile with its identity providers, or null when no profile is stored.
     */
    public abstract ProfileWithIdentityProvider getProfile();

    /** Stores the profile, replacing the one with the same id. */
    public abstract void insert(AccountProfile profile);

    /** Removes every profile. */
    public abstract void deleteAll();
}
