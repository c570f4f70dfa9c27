package lib.game.core.model;

import com.bravonor.gamesdk.beans.GameInfo;

import java.util.List;

/**
 * Stand-in for the game center SDK's feed section: one module of the game center's home feed.
 * viewType picks the row GameAdpater draws (0 daily, 1 grid, 2 recent, 3 special grid, 4 big
 * picture); showMore 1 shows the module's "all games" link.
 */
public class ModuleSection {

    private int viewType;
    private String title;
    private int moduleId;
    private int showMore;
    private List<GameInfo> gameList;

    public int getViewType() {
        return viewType;
    }

    public String getTitle() {
        return title;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getShowMore() {
        return showMore;
    }

    public List<GameInfo> getGameList() {
        return gameList;
    }
}
