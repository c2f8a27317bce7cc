package fusion.lm.means.module;

/**
 * 渠道模块接口: ModuleFactory creates the module named by manifest meta-data fusion_lm_channel.
 */
public interface CommonInterface {
    String getModuleName();
}
