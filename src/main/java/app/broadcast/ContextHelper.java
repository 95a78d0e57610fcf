/*
 * Converts any supplied context into its application-level context.
 */
package app.broadcast;

import android.content.Context;

public class ContextHelper
{
    public static Context toAppContext( Context context )
    {
        return context.getApplicationContext( );
    }
}
