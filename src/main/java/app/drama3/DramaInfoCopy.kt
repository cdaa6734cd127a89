/*
 * Subclass of DramaInfo2 that adds no members and only gives a distinct type.
 */
package app.drama3

class DramaInfoCopy : DramaInfo2()
