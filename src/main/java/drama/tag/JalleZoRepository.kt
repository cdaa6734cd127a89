/*
 * Implements JalleZoApi on DramaApi: each call sends a DramaApi request through the
 * AccessTokenRetry transformer and converts the returned ApiDramaTagsEnvelope into a
 * DramaTagsEnvelop. All three mappers share one conversion that marks each tag with its user, top
 * or other group and replaces a missing or empty group with a one-item placeholder labelled from
 * ResourceProvider.
 */
package drama.tag

import io.reactivex.rxjava3.core.Single
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.jallezo.JalleZo
import com.welsavo.app.brivetec.entity.jallezo.DramaTagsEnvelop
import app.drama2.DramaApi
import app.api.jallezo.ApiJalleZo
import app.api.jallezo.ApiDramaTagsEnvelope
import app.platform.ResourceProvider
import app.retry.AccessTokenRetry
import java.util.Date

class JalleZoRepository(private val jalleZoApiClient: DramaApi,
	private val resourceProvider: ResourceProvider) : JalleZoApi {

  override fun getDramaTags(dramaId: String): Single<DramaTagsEnvelop> =
      jalleZoApiClient.fetchDrama(dramaId).compose(AccessTokenRetry.transformer()).map(
	  this::mapDramaTagsResponse)

  /**
   * The text is sent through DramaApi.postComment, and the answer is mapped like any other tag
   * envelope.
   */
  override fun searchDramaTags(dramaId: String,
      text: String): Single<DramaTagsEnvelop> =
      jalleZoApiClient.postComment(dramaId, text).compose(AccessTokenRetry.transformer()).map(
	  this::mapSearchResponse)

  /**
   * The tag id is sent through DramaApi.addTag, and the answer is mapped as a full tag envelope.
   */
  override fun getDramaTagsByTagId(dramaId: String,
      tagId: Int): Single<DramaTagsEnvelop> =
      jalleZoApiClient.addTag(dramaId, tagId).compose(
	  AccessTokenRetry.transformer()).map(
	  this::mapTagResponse)


  /**
   * Builds a new list on each call, holding one tag with id -1 and EMPTY type whose text is read
   * from the string resource.
   */
  private fun emptyTagList() = listOf(
      JalleZo(
	  id = -1,
	  text = resourceProvider.getString(R.string.drama_tag_no_tag),
	  type = JalleZo.Type.EMPTY))

  private fun mapDramaTagsResponse(apiDramaTagsEnvelope: ApiDramaTagsEnvelope): DramaTagsEnvelop {
    return toDramaTagsEnvelop(apiDramaTagsEnvelope)
  }

  private fun mapSearchResponse(apiDramaTagsEnvelope: ApiDramaTagsEnvelope): DramaTagsEnvelop {
    return toDramaTagsEnvelop(apiDramaTagsEnvelope)
  }

  private fun mapTagResponse(apiDramaTagsEnvelope: ApiDramaTagsEnvelope): DramaTagsEnvelop {
    return toDramaTagsEnvelop(apiDramaTagsEnvelope)
  }

  private fun toDramaTagsEnvelop(
      dramaTags: ApiDramaTagsEnvelope): DramaTagsEnvelop {
    val user =
	dramaTags.user?.map { toJalleZo(it, JalleZo.Type.USER) } ?: listOf()
    val top =
	dramaTags.top?.map { toJalleZo(it, JalleZo.Type.TOP) } ?: listOf()
    val other =
	dramaTags.other?.map { toJalleZo(it, JalleZo.Type.OTHER) } ?: listOf()

    // A group that came back null or empty gets the placeholder, so no group in the result is
    // empty; for example, user=[] and top=[a] give user=[placeholder] and top=[a].
    return DramaTagsEnvelop(if (user.isEmpty()) emptyTagList() else user,
	if (top.isEmpty()) emptyTagList() else top,
	if (other.isEmpty()) emptyTagList() else other)
  }

  private fun toJalleZo(
      apiJalleZo: ApiJalleZo,
      type: JalleZo.Type): JalleZo {
    // Missing text becomes an empty string, and a missing creation date becomes the time of
    // mapping.
    return JalleZo(
	id = apiJalleZo.id,
	text = apiJalleZo.text ?: "",
	count = apiJalleZo.count,
	createAt = apiJalleZo.createAt ?: Date(),
	isLike = apiJalleZo.isLike,
	isCreator = apiJalleZo.isCreator,
	type = type)
  }

}
