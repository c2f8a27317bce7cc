/*
 * A channel's payment outcome, passed through FusionCommonSdk to the game's listener.
 */
package fusion.lm.communal.primary.listenercallbacks;

public interface payListener {
    void onPaySuc(String msg);

    void onPayFail(String msg);
}
