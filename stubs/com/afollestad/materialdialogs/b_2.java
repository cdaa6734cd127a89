/*
 * Stand-in for material-dialogs' dialog action enum (com.afollestad.material-dialogs:core 0.9.x needs the
 * old support libraries, which no registry here serves; 3.x has another API). The actions stand for
 * AppCompat AlertDialog buttons (see f); only the ones the GIF maker screen names are here.
 */
package com.afollestad.materialdialogs;

public enum b_2 {
    POSITIVE,
    NEGATIVE
}
