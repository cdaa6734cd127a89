/*
 * Three singleton states that a when expression can match exhaustively.
 */
package state

sealed class Status {
   object Ready : Status()
   object Loading : Status()
   object Failed : Status()
}
