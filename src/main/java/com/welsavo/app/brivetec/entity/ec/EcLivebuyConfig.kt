/*
 * Constant values for the live-buy code: a source label and an opaque string.
 */
package com.welsavo.app.brivetec.entity.ec

class EcLivebuyConfig {

    companion object {
        const val SOURCE = "android"
        const val DBSC = "UkFGaHZBOThEamxYZXRzcCszUk5HUT09"
    }

}
