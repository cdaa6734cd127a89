package com.welsavo.chocomembersso.entity;

/**
 * The member server's answer to /account/check/social: "Bind" or "UnBind".
 */
public class CheckSocial {

    private String status;

    public String getStatus() {
        return status;
    }
}
