package b3;

import android.content.Context;

public class ContextHelper
{
    public static Context toAppContext( Context context )
    {
        return context.getApplicationContext( );
    }
}
