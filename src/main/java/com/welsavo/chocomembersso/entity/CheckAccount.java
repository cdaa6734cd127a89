/*
 * Reply of ChocoMemberService.checkAccount, holding ac, status and error as strings; each field
 * stays null until its setter runs, and nothing checks the values.
 */
package com.welsavo.chocomembersso.entity;

public class CheckAccount {

    private String ac;
    private String status;
    private String error;


    public void setError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAc() {
        return ac;
    }

    public String getStatus() {
        return status;
    }
}
