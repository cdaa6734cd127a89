package com.welsavo.chocomembersso.error

/** The member screens' one error mapper, also named here by HomeActivity. */
typealias ErrorMessageMapper = com.welsavo.chocomembersso.util.ErrorMessageMapper
