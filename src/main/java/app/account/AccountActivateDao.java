package app.account;

import com.welsavo.chocomembersso.database.entity.AccountActivate;

public interface AccountActivateDao {
    /**
     * Returns the stored activation record, or null when the table holds no row.
     */
    AccountActivate getActivate();

    /** Stores the record, replacing the one with the same id. */
    void insert(AccountActivate activate);

    /** Removes every record. */
    void deleteAll();
}
