/*
 * A channel's init outcome. Success also releases any login that FusionCommonSdk held back.
 */
package fusion.lm.communal.primary.listenercallbacks;

public interface initListener {
    void initSuc(String msg);

    void initFailed(String msg);
}
