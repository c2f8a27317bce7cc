/*
 * A channel's exit confirmation; FusionCommonSdk then reports onExit to the game.
 */
package fusion.lm.communal.primary.listenercallbacks;

public interface dialogListener {
    void clickConfirm();
}
