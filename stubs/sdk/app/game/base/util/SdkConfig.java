package app.game.base.util;

/**
 * Stand-in for the game center SDK's configuration: the id of the template the game center is shown
 * with, handed to the game detail page as the "templateId" extra. The app sets none, so it is 0.
 */
public class SdkConfig {
    public static int templateId;
}
