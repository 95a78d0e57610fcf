/*
 * Runs a broadcast monitor under Robolectric, checking when its receiver is registered and that
 * listeners which remove themselves still get the state. Each step appends to one shared string,
 * so the final assertion captures the whole order of events.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith( RobolectricTestRunner.class )
public class StateBroadcastMonitorTest
{
    Context context = RuntimeEnvironment.getApplication( );
    StringBuilder got = new StringBuilder( );
    StateBroadcastMonitor<String> monitor = new StateBroadcastMonitor<String>( null, new IntentFilter( "a" ), context )
    {
        protected void onReceive( Context context, Intent intent )
        {
            got.append( intent.getAction( ) );
            notifyListeners( "s" );
        }
    };

    class Once implements StateListener<String>
    {
        public void onStateUpdate( String state )
        {
            got.append( state );
            // Removing itself during notification checks that delivery to the other listeners
            // continues.
            monitor.removeListener( this );
        }
    }

    void send( )
    {
        context.sendBroadcast( new Intent( "a" ) );
        // Broadcasts are delivered on the main looper, so it must run before the result is read.
        ShadowLooper.idleMainLooper( );
        got.append( monitor.isReceiverRegistered( ) );
    }

    @Test
    public void listensAndDelivers( )
    {
        monitor.addListener( new Once( ) );
        monitor.addListener( new Once( ) );
        send( );
        monitor.setListening( true );
        monitor.addListener( new Once( ) );
        send( );
        monitor.setListening( false );
        send( );
        // The expected string shows that listeners alone register the receiver and removing the
        // last one unregisters it. Forced listening keeps it registered.
        Assert.assertEquals( "assfalseastruefalse", got.toString( ) );
    }
}
