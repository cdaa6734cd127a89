package state

/** What the participant screen shows of the actor: the name, the line under it and the picture. */
data class ParticipantInfo(
    val name: String,
    val subtitle: String,
    val thumbUrl: String
)
