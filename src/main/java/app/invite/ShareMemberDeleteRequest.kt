package app.invite

import com.google.gson.annotations.SerializedName as c_2

/**
 * Body of the share-member DELETE: the member to remove from the shared plan
 * (PurchaseApi.removeShareMember).
 */
data class ShareMemberDeleteRequest(
    @c_2("memberId")
    val memberId: String
)
