package app.analytics

import app.version.BaseVersionInfo

/**
 * Every argument is optional. Pass null for unknown values so the property is left out.
 */
class ContentOpenedEvent(contentEpisodeId: String?, contentId: String?, contentName: String?, contentNativeOrientation: String?, contentType: Array<String>?, episodeName: String?, episodeNumber: String?, pageType: String?) : BaseVersionInfo() {
    init {
        setEventType("Content Opened")

        setEventProperties(mutableMapOf<String, Any>().apply {
            contentEpisodeId?.let { put("content_episode_id", it) }
            contentId?.let { put("content_id", it) }
            contentName?.let { put("content_name", it) }
            contentNativeOrientation?.let { put("content_native_orientation", it) }
            contentType?.let { put("content_type", it) }
            episodeName?.let { put("episode_name", it) }
            episodeNumber?.let { put("episode_number", it) }
            pageType?.let { put("page_type", it) }
        })
    }
}
