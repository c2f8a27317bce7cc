package fusion.lm.communal.utils.various;

import android.content.Context;

/**
 * 资源工具类: keeps the application context for resource look-ups.
 */
public class ResUtils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
