/*
 * Holds the reply that ChocoMemberService returns for account activation, local login, Facebook
 * login and token refresh: two tokens, a licence, an account id, a scope, an error string and the
 * fbBinding flag. It is a plain mutable holder with one setter and one getter per field and no
 * checks, so each field stays null, or false for fbBinding, until something sets it.
 */
package com.welsavo.chocomembersso.entity;

public class AccountActivate {

    private String access_token;
    private String refresh_token;
    private String licence;
    private String accountId;
    private String error;
    private String scope;
    private boolean fbBinding;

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
}
