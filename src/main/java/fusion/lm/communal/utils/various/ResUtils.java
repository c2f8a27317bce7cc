package fusion.lm.communal.utils.various;

import android.content.Context;

/**
 * 资源工具类: the fusion layer looks up no resource through it, so init keeps nothing.
 */
public class ResUtils {
    public static void init(Context ctx) {
    }
}
