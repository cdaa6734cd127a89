package com.welsavo.app.brivetec.cast

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

/**
 * The Cast framework's expanded controller for what the receiver plays: the screen that
 * [CastOptionsProvider] names for the cast notification and the expanded controls.
 */
class ExpandedControlsActivity : ExpandedControllerActivity()
