/*
 * Empty generic base class, with no members, that all three order and ownership mappers extend.
 */
package app.ownership.description

abstract class OwnershipMapper<T>
