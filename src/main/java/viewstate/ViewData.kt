/*
 * Immutable screen content; being a data class gives it value equality and copy.
 */
package viewstate

import app.drama3.DramaDetail

data class ViewData(val title: String, val message: String, val dramas: List<DramaDetail>)
