package state

/**
 * What the comment input shows: a member sees their picture and may type; a guest's input is masked and
 * its button asks them to sign in.
 */
class InputViewData(
    val isAvatar: Boolean,
    val avatarUrl: String,
    val placeholder: String,
    val bottomProvider: String
)
