package base

/**
 * A fragment that names itself: the activity hosting it shows [title] in its toolbar when it
 * resumes.
 */
interface TitledFragment {
    val title: String
}
