package com.welsavo.chocomembersso.config;

/**
 * The texts the Facebook sign-in screen shows for the member server's answers, and the error codes
 * of its 403 answers to a Facebook sign-in. The tree gives neither: the texts say what happened, the
 * codes are this build's names for the four refusals.
 */
public final class ErrorMessages {

    public static final String SERVER_ERROR = "The member server failed. Please try again later.";
    public static final String UNAUTHORIZED = "This Facebook account could not be verified.";
    public static final String BIND_FAILED = "Facebook could not be bound to this account.";
    public static final String BIND_ERROR = "Binding Facebook failed. Please check the connection.";
    public static final String UNBIND_FAILED = "Facebook could not be unbound from this account.";
    public static final String UNBIND_ERROR = "Unbinding Facebook failed. Please check the connection.";

    public static final String FIRST_FORBIDDEN_ERROR = "AccountNotActivated";
    public static final String FIRST_FORBIDDEN_MESSAGE = "This account is not activated yet.";
    public static final String SECOND_FORBIDDEN_ERROR = "AccountSuspended";
    public static final String SECOND_FORBIDDEN_MESSAGE = "This account is suspended.";
    public static final String THIRD_FORBIDDEN_ERROR = "AccountDeleted";
    public static final String THIRD_FORBIDDEN_MESSAGE = "This account has been deleted.";
    public static final String FOURTH_FORBIDDEN_ERROR = "AppNotAllowed";
    public static final String FOURTH_FORBIDDEN_MESSAGE = "This app may not sign this account in.";

    private ErrorMessages() {
    }
}
