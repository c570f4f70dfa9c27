package game.center.core.util;

/**
 * Stand-in for the game center SDK's constants: the list type of a module's "more games" page
 * (search lists use 0).
 */
public class Constants {
    public static final int TYPE_MORE = 1;
}
