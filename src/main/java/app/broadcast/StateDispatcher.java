/*
 * Declares an empty interface that imposes no methods on implementers.
 */
package app.broadcast;

public interface StateDispatcher
{
}
