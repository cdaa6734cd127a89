/*
 * Supplies the running number assigned to each newly created session.
 */
package session

interface SessionNumberSource {
    fun nextNumber(): Long
}
