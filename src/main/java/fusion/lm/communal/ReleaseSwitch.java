package fusion.lm.communal;

/**
 * 发布开关
 * ON_LINE comes from manifest meta-data fusion_lm_online (FusionPlatformLifecycle.onApplicationCreate);
 * off line, SdkFileUtil writes the lifecycle trace file.
 */
public class ReleaseSwitch {
    public static boolean ON_LINE = true;
    public static boolean SHOW_LOG = true;
}
