/*
 * Room entity for the account activate API result: access and refresh tokens, scope, account id,
 * licence, an error string and whether Facebook is bound. Room reads and writes the private fields
 * through the getters and setters, and ChocoProfile wraps an instance to answer its account and
 * token getters.
 */
package com.welsavo.chocomembersso.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 帳號 activate api data entity
 */
@Entity(tableName = "AccountActivate")
public class AccountActivate {

    @ColumnInfo(name = "access_token")
    private String access_token;

    @ColumnInfo(name = "refresh_token")
    private String refresh_token;

    @ColumnInfo(name = "scope")
    private String scope;

    @ColumnInfo(name = "accountId")
    private String accountId;

    @ColumnInfo(name = "licence")
    private String licence;

    @ColumnInfo(name = "error")
    private String error;

    /**
     * Read back through isFbBinding rather than a get-prefixed getter.
     */
    @ColumnInfo(name = "fbBinding")
    private boolean fbBinding;

    /**
     * Starts at 1 for every new instance, so rows built without calling setId all use primary key
     * 1.
     */
    @PrimaryKey
    private int id = 1;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setFbBinding(boolean fbBinding) {
        this.fbBinding = fbBinding;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getError() {
        return error;
    }

    public String getLicence() {
        return licence;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getScope() {
        return scope;
    }

    public boolean isFbBinding() {
        return fbBinding;
    }

    public int getId() {
        return id;
    }

    /**
     * Lets Room or a caller put the record under a key other than the default 1.
     */
    public void setId(int id) {
        this.id = id;
    }
}
