package lib.game.core.listener;

/**
 * Stand-in for the game center SDK's item tap listener: the feed's row adapters report the tapped
 * item's position through it.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
