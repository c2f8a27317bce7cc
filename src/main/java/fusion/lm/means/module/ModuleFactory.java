package fusion.lm.means.module;

import android.content.Context;

import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.communal.utils.various.ManifestUtil;

/**
 * 渠道模块工厂
 * Creates the one channel module named by manifest meta-data fusion_lm_channel; FusionPlatformLifecycle
 * and FusionCommonSdk get that same instance. Null when no module is named.
 */
public class ModuleFactory {
    private static final ModuleFactory instance = new ModuleFactory();
    private CommonInterface channelModule;

    public static ModuleFactory getInstance() {
        return instance;
    }

    public synchronized CommonInterface getChannelModule(Context context) {
        if (channelModule == null) {
            String className = ManifestUtil.getMetaMsg(context, "fusion_lm_channel");
            if (className != null) {
                try {
                    channelModule = (CommonInterface) Class.forName(className).newInstance();
                } catch (Exception e) {
                    LmGameLogger.e("lmgame_sdk", "渠道模块实例化失败:" + className + " " + e);
                }
            }
        }
        return channelModule;
    }
}
