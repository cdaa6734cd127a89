/*
 * Contract for a unit of work run through its argument-free execute method.
 */
package app.cache.strategy;

public interface Task {
    void execute();
}
