/*
 * Marker interface for items shown in a placement, such as Genre.
 */
package com.welsavo.app.brivetec.entity.channel

interface PlacementItem
