/*
 * Converts a SceneEvent into a DataModel, copying guid and mapping each nullable group; a null
 * group stays null.
 */
package app.data.mapper

import model.DataModel
import event.SceneEvent

fun SceneEvent.toModel(): DataModel {
    return DataModel(
        guid = guid,
        attr = attr?.toMap(),
        metric = metric?.toMap(),
        tag = tag?.toMap(),
        event = event?.toMap(),
    )
}
