/*
 * Ties an Android broadcast receiver's registration to demand, so it stays registered on the
 * stored context only while listening is switched on or at least one state listener is attached.
 * Each setListening, addListener or removeListener call first changes the flag or the set under
 * the monitor lock and then calls updateReceiver, which registers or unregisters to match.
 * Broadcasts are forwarded by the nested receiver to the subclass's onReceive, which can pass a
 * state on to listeners through notifyListeners.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Set;

public abstract class StateBroadcastMonitor<StateT>
{
    private final Context context;
    private final IntentFilter filter;
    protected final StateDispatcher dispatcher;
    /**
     * This class reads and changes the set only inside synchronized methods; being a HashSet,
     * adding the same listener twice keeps a single entry.
     */
    protected final Set<StateListener<StateT>> listeners = new HashSet<StateListener<StateT>>();
    private StateReceiver receiver = null;
    private volatile boolean listening = false;

    protected StateBroadcastMonitor( StateDispatcher dispatcher, IntentFilter filter, Context context )
    {
        this.dispatcher = dispatcher;
        this.filter = filter;
        this.context = ContextHelper.toAppContext( context );
    }

    protected abstract void onReceive( Context context, Intent intent );

    // Registers the receiver while anyone is interested and drops it once no one is.
    private final void updateReceiver( )
    {
        if ( ( listening || !listeners.isEmpty( ) ) && ( receiver == null ) )
        {
            receiver = new StateReceiver( this );
            context.registerReceiver( receiver, filter );
        }

        // When listening is false and the last listener is removed, this branch unregisters;
        // resetting to null lets a later addListener register a new receiver.
        if ( !listening && listeners.isEmpty( ) && ( receiver != null ) )
        {
            context.unregisterReceiver( receiver );
            receiver = null;
        }
    }

    public final synchronized void notifyListeners( StateT state )
    {
        // Iterating a copy lets a listener add or remove listeners from onStateUpdate without a
        // ConcurrentModificationException; the lock is reentrant, so such calls on the same thread
        // go through.
        final Set<StateListener<StateT>> listenersCopy = new HashSet<StateListener<StateT>>( listeners );
        for ( StateListener<StateT> listener : listenersCopy )
        {
            listener.onStateUpdate( state );
        }
    }

    public final synchronized void setListening( boolean listening )
    {
        this.listening = listening;
        updateReceiver( );
    }

    public final synchronized void addListener( StateListener<StateT> listener )
    {
        listeners.add( listener );
        updateReceiver( );
    }

    public final synchronized void removeListener( StateListener<StateT> listener )
    {
        listeners.remove( listener );
        updateReceiver( );
    }

    public final synchronized boolean isReceiverRegistered( )
    {
        return ( receiver != null );
    }

    private static final class StateReceiver extends BroadcastReceiver
    {
        private final StateBroadcastMonitor<?> monitor;

        StateReceiver( StateBroadcastMonitor<?> monitor )
        {
            this.monitor = monitor;
        }

        public void onReceive( Context context, Intent intent )
        {
            monitor.onReceive( context, intent );
        }
    }
}
