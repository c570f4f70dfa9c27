package sdk.base.common.bean;

import com.bravonor.gamesdk.beans.GameInfo;

import java.util.List;

/**
 * Stand-in for the game center SDK's answer to a "gameSearch" request: code 200 on success, and
 * one page of games. total counts every game that matches; when nothing matches a search, total
 * is 0 and gameList holds the games the server suggests instead.
 */
public class GameResponse {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int total;
        private List<GameInfo> gameList;

        public int getTotal() {
            return total;
        }

        public List<GameInfo> getGameList() {
            return gameList;
        }
    }
}
