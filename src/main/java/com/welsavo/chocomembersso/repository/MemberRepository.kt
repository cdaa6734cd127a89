package com.welsavo.chocomembersso.repository

/** The member screens' one repository, also named here by HomeActivity. */
typealias MemberRepository = com.welsavo.chocomembersso.data.MemberRepository
