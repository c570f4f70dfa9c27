package com.bravonor.gamesdk.beans;

import java.io.Serializable;

/**
 * Stand-in for the game center SDK's game bean: one game as the game-center server lists it.
 * Serializable, because screens hand it to DetailActivity as the "gameInfo" extra.
 */
public class GameInfo implements Serializable {

    private String name;
    private String icon;
    private String pic;
    private String subtitle;
    private String gameDesc;
    private String gameDate;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPic() {
        return pic;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getGameDesc() {
        return gameDesc;
    }

    public String getGameDate() {
        return gameDate;
    }
}
