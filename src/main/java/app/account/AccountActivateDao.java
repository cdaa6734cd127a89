package app.account;

import com.welsavo.chocomembersso.database.entity.AccountActivate;

public interface AccountActivateDao {
    /**
     * Returns the stored activation record, or null when the table holds no row.
     */
    AccountActivate getActivate();
}
