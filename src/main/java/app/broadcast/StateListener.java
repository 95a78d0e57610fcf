/*
 * Callback type that receives pushed state values of a caller-chosen type.
 */
package app.broadcast;

public interface StateListener<StateT>
{
    void onStateUpdate( StateT state );
}
