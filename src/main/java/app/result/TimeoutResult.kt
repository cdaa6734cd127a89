/*
 * A BaseResult preset to ResultCode.TIMEOUT, with null as its second argument.
 */
package app.result

class TimeoutResult : BaseResult(ResultCode.TIMEOUT, null)
