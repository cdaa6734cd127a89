package com.welsavo.chocomembersso.entity;

/**
 * The member server's answer to ChocoMemberService's call of the same name; its callers read no field of it.
 */
public class CheckActivate {
}
