package app.invite

import com.google.gson.annotations.SerializedName

/**
 * Body of the share-member DELETE: the member to remove from the shared plan
 * (PurchaseApi.removeShareMember).
 */
data class ShareMemberDeleteRequest(
    @SerializedName("memberId")
    val memberId: String
)
