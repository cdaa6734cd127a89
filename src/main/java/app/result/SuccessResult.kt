/*
 * A BaseResult preset to ResultCode.SUCCESS, with null as its second argument.
 */
package app.result

class SuccessResult : BaseResult(ResultCode.SUCCESS, null)
