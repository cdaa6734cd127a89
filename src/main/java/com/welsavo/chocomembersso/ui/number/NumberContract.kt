package com.welsavo.chocomembersso.ui.number

import com.welsavo.app.brivetec.base.ChocoBaseActivity

/** The TV code screen: its presenter validates a code, its view shows how that goes. */
interface NumberContract {

    interface Presenter : ChocoBaseActivity.Presenter<View2> {
        fun validateCode(code: String)
    }

    interface View2 {
        fun showProgress()
        fun hideProgress()
        fun showMessage(msg: String)
        fun closeScreen()
        fun resetInputs()
    }
}
