/*
 * Declares a public clone returning Object so tracking events can be copied through this
 * interface; the implementations build their copies with copy constructors.
 */
package app.tracking3;

public interface Copyable extends Cloneable {

    Object clone();
}
