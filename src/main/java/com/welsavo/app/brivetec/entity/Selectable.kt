/*
 * Marks items whose selection state callers can read and change.
 */
package com.welsavo.app.brivetec.entity

interface Selectable {
    var isSelected: Boolean
}
