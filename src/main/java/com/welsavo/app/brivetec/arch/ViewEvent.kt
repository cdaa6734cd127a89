/*
 * Empty generic base for the one-shot events that BaseViewModelNew posts.
 */
package com.welsavo.app.brivetec.arch

abstract class ViewEvent<T> {

}
