/*
 * Defines the serializable subtitle setting values: a language configuration, track and special
 * option singletons, a size choice and a locale code and name pair. Because the whole hierarchy is
 * Serializable, each singleton object defines readResolve. Deserializing then returns the existing
 * instance, so identity checks and when branches on these objects keep matching.
 */
package app.settings

import java.io.Serializable

sealed class SubtitleSetting : Serializable {
    data class SubtitleLanguageConfig(
        var isSubtitleAlwaysOn: Boolean = false,
        val languages: List<Language> = listOf(),
        val primaryLanguage: Language? = null,
        val secondaryLanguage: Language? = null,
    ) : SubtitleSetting()

    sealed class TrackOption : SubtitleSetting() {
        object DefaultTrackOption : TrackOption() {
            /**
             * Java serialization calls this after reading, swapping the freshly read copy for the
             * singleton; every object below repeats the same pattern.
             */
            private fun readResolve(): Any = DefaultTrackOption
        }
        object ForcedTrackOption : TrackOption() {
            private fun readResolve(): Any = ForcedTrackOption
        }
        object OffTrackOption : TrackOption() {
            private fun readResolve(): Any = OffTrackOption
        }
        object AutoTrackOption : TrackOption() {
            private fun readResolve(): Any = AutoTrackOption
        }
    }

    sealed class SpecialOption : SubtitleSetting() {
        object AutoOption : SpecialOption() {
            private fun readResolve(): Any = AutoOption
        }
        object OffOption : SpecialOption() {
            private fun readResolve(): Any = OffOption
        }
    }

    /**
     * Subtitle text size; the repository stores a size by its class's simple name.
     */
    sealed class Size : SubtitleSetting() {
        object Default : Size() {
            private fun readResolve(): Any = Default
        }
    }

    data class Language(
        val localeCode: String,
        val localeName: String
    ) : SubtitleSetting()
}
