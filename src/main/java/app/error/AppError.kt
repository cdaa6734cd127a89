/*
 * Turns a numeric error code and the Throwable behind it into text for display. Each nested
 * subclass fixes one code, except CodedError, which takes the code from the caller. Callers read
 * getTitle and getMessage, which return the supplied title or message when it is non-null and
 * otherwise fall back to strings looked up through the ResourceProvider. The fallback message is
 * assembled in buildDefaultMessage from code, so the code a subclass passes decides both the
 * arguments and the layout of that text. rawTitle and rawMessage expose the supplied values with
 * no fallback, so null there means a user sees resource text.
 */
package app.error

import app.platform.ResourceProvider

/**
 * Message and title stay private, so every read goes either through the fallback-aware getters or
 * through the raw properties. A subclass that passes neither leaves both null, and the fallbacks
 * then apply to every one of its instances.
 */
sealed class AppError(
    private val provider: ResourceProvider,
    val throwable: Throwable,
    val code: Int,
    private val message: String? = null,
    private val title: String? = null
) {
    /**
     * Returns the constructor code unchanged. Because it is open, a subclass may report another
     * value here while buildDefaultMessage still formats with code.
     */
    open val errorCode: Int
        get() = code

    /**
     * Null when no message was supplied. Unlike getMessage it never builds default text, so
     * callers can tell a supplied message from a generated one.
     */
    val rawMessage: String?
        get() = message

    val rawTitle: String?
        get() = title

    /**
     * Falls back to the title_default resource whenever title is null. Every subclass in this file
     * except CodedError passes no title, so for them this always returns the default.
     */
    open fun getTitle(): String {
        return title ?: provider.getString(R.string.title_default)
    }

    /**
     * Only a null message triggers buildDefaultMessage. That method is open, so the fallback text
     * depends on the runtime subclass, as with Error92000.
     */
    open fun getMessage(): String {
        return message ?: buildDefaultMessage()
    }

    /**
     * Both branches join the same two provider lookups: the text_error string given the code, and
     * the code label. Only their order and separator differ. Worked example: for 1001 the result
     * is the text_error string followed directly by the label, with nothing between; for 4013 it
     * is the label, a newline, then the text. The branch tests the code value alone, so a
     * CodedError built with 4013 gets the same layout as MessageError4013.
     */
    open fun buildDefaultMessage(): String {
        // Code 4013 shows the code label first, on its own line
        return if (code == 4013) {
            "${provider.getCodeLabel(code, R.string.error_code_label)}\n" +
                    provider.getString(R.string.text_error, code)
        } else {
            "${provider.getString(R.string.text_error, code)}${
                provider.getCodeLabel(
                    code,
                    R.string.error_code_label
                )
            }"
        }
    }

    /**
     * The only subclass that takes code, title and message from the caller, so it covers codes
     * without a dedicated class. Passing null for message or title keeps the resource fallbacks.
     */
    class CodedError(
        provider: ResourceProvider,
        throwable: Throwable,
        code: Int,
        message: String?,
        title: String?
    ) : AppError(provider, throwable, code, message, title)

    /**
     * Fixes code 9001 but accepts a caller message. With a null errorMessage, getMessage builds
     * the default text for 9001, and getTitle always returns the default title because no title is
     * passed. The other MessageError classes below follow the same rule with their own codes.
     */
    class MessageError9001(
        provider: ResourceProvider,
        throwable: Throwable,
        errorMessage: String?
    ) : AppError(provider, throwable, 9001, errorMessage)

    class MessageError9002(
        provider: ResourceProvider,
        throwable: Throwable,
        errorMessage: String?
    ) : AppError(provider, throwable, 9002, errorMessage)

    class MessageError9003(
        provider: ResourceProvider,
        throwable: Throwable,
        errorMessage: String?
    ) : AppError(provider, throwable, 9003, errorMessage)

    class MessageError9004(
        provider: ResourceProvider,
        throwable: Throwable,
        errorMessage: String?
    ) : AppError(provider, throwable, 9004, errorMessage)

    class MessageError9005(
        provider: ResourceProvider,
        throwable: Throwable,
        errorMessage: String?
    ) : AppError(provider, throwable, 9005, errorMessage)

    class MessageError9006(
        provider: ResourceProvider,
        throwable: Throwable,
        errorMessage: String?
    ) : AppError(provider, throwable, 9006, errorMessage)

    class MessageError9007(
        provider: ResourceProvider,
        throwable: Throwable,
        errorMessage: String?
    ) : AppError(provider, throwable, 9007, errorMessage)

    class MessageError9009(
        provider: ResourceProvider,
        throwable: Throwable,
        errorMessage: String?
    ) : AppError(provider, throwable, 9009, errorMessage)

    /**
     * The one MessageError class whose fallback message takes the label-first, two-line branch of
     * buildDefaultMessage, since that branch compares against 4013.
     */
    class MessageError4013(
        provider: ResourceProvider,
        throwable: Throwable,
        errorMessage: String?
    ) : AppError(provider, throwable, 4013, errorMessage)

    /**
     * Never receives a message, so every getMessage call reaches the override below.
     */
    class Error92000(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 92000) {
        // Prefers the cause's own message and uses the code-based text only when throwable.message
        // is null. For example, a throwable whose message is "timeout" makes getMessage return
        // "timeout". The base implementation never reads the throwable.
        override fun buildDefaultMessage(): String {
            return throwable.message ?: super.buildDefaultMessage()
        }
    }

    /**
     * From here on each class fixes one code and passes neither message nor title. For these
     * classes getMessage always returns buildDefaultMessage for that code and getTitle the default
     * title, and the stored throwable plays no part in either.
     */
    class Error1001(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1001)

    class Error1002(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1002)

    class Error1003(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1003)

    class Error1004(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1004)

    class Error1005(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1005)

    class Error1006(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1006)

    class Error1009(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1009)

    class Error1010(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1010)

    class Error1011(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1011)

    class Error1012(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1012)

    class Error1013(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1013)

    class Error1014(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1014)

    class Error1015(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1015)

    /**
     * Five-digit codes use the same concatenated layout. For example, Error10001 yields the
     * text_error string for 10001 followed directly by the code label for 10001.
     */
    class Error10001(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10001)

    class Error10002(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10002)

    class Error10003(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10003)

    class Error10004(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10004)

    class Error10005(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10005)

    class Error10006(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10006)

    class Error10007(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10007)

    class Error10008(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10008)

    class Error10009(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10009)

    class Error10010(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10010)

    class Error10011(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10011)

    class Error10012(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10012)

    class Error10013(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10013)

    class Error10014(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10014)

    class Error10015(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10015)

    class Error10016(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10016)

    class Error10017(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10017)

    class Error10018(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10018)

    class Error10019(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10019)

    class Error10020(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10020)

    class Error10021(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10021)

    class Error10022(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10022)

    class Error10023(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10023)

    class Error10024(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 10024)

    /**
     * Codes 4001 to 4009 sit near 4013 but take the concatenated branch, because
     * buildDefaultMessage checks for equality with 4013 exactly, not for a range.
     */
    class Error4001(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 4001)

    class Error4002(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 4002)

    class Error4003(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 4003)

    class Error4004(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 4004)

    class Error4005(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 4005)

    class Error4006(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 4006)

    class Error4007(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 4007)

    class Error4008(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 4008)

    class Error4009(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 4009)

    class Error5001(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 5001)

    class Error5002(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 5002)

    class Error5003(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 5003)

    class Error5004(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 5004)

    class Error5005(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 5005)

    class Error5006(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 5006)

    class Error5007(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 5007)

    /**
     * Unlike Error92000, these classes do not override buildDefaultMessage, so a message carried
     * by the throwable never reaches getMessage.
     */
    class Error90000(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 90000)

    class Error90001(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 90001)

    class Error90002(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 90002)

    class Error90003(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 90003)

    class Error90004(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 90004)

    class Error90005(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 90005)

    class Error90007(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 90007)

    class Error90100(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 90100)

    class Error90101(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 90101)

    class Error90102(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 90102)

    class Error91000(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 91000)

    class Error1020(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1020)

    class Error1021(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1021)

    class Error1026(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1026)

    class Error1035(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1035)

    class Error1100(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1100)

    class Error1101(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1101)

    class Error1102(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1102)

    class Error1103(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1103)

    class Error1104(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1104)

    class Error1105(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1105)

    class Error1106(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1106)

    class Error1107(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1107)

    class Error1108(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1108)

    class Error1120(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 1120)

    class Error93000(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 93000)

    class Error94000(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 94000)

    class Error94001(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 94001)

    /**
     * Both errorCode and code report 99999 here. Like every fixed-code Error class it has no
     * parameter for message or title, so custom text for this code has to go through CodedError.
     */
    class Error99999(provider: ResourceProvider, throwable: Throwable) :
        AppError(provider, throwable, 99999)
}
