/*
 * Stand-in for material-dialogs' DialogAction enum (com.afollestad.material-dialogs:core 0.9.x is served,
 * but its classes link against the old support libraries, which clash with AndroidX here; 3.x has another
 * API). The actions stand for AppCompat AlertDialog buttons (see MaterialDialog); only the ones the GIF maker
 * screen names are here.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
