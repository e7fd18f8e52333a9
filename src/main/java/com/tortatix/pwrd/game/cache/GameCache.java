/*
 * Keeps an in-memory catalogue of games and, for each user, a list of selected games stored as
 * JSON in preferences. cacheGames fills both the list returned by getAllGames and the fid-keyed
 * map used by getGame and hasGames. getTortatixGameId scans that list. Selected games are read
 * from preferences on every call, under "selected_games_" plus the uid, and decoded with Gson.
 * They are written back as a whole by saveSelectedGames, and addSelectedGame reads, prepends and
 * saves. indexOfGame looks up the current uid through UserCache.
 */
package com.tortatix.pwrd.game.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tortatix.pwrd.game.bean.forum.GameBean;
import com.tortatix.pwrd.game.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameCache {

    /**
     * volatile lets double-checked locking in getInstance publish a fully constructed object to
     * other threads.
     */
    private static volatile GameCache instance;

    private Map<String, GameBean> gameMap;
    private List<GameBean> games;

    private GameCache() {
        this.gameMap = new HashMap<>();
    }

    public static GameCache getInstance() {
        if (instance == null) {
            synchronized (GameCache.class) {
                if (instance == null) {
                    instance = new GameCache();
                }
            }
        }
        return instance;
    }

    /**
     * One key per uid; when no user is stored UserCache.getUid gives 0, so the key becomes
     * "selected_games_0".
     */
    private String getSelectedGamesKey(long uid) {
        return "selected_games_" + uid;
    }

    /**
     * Searches the current user's stored list by fid and returns the position or -1; a null key
     * throws NullPointerException once the list is non-empty.
     */
    public int indexOfGame(Context context,String key) {
        List<GameBean> games = getSelectedGames(context,UserCache.getInstance().getUid());
        if (games.size() > 0) {
            for (int i = 0 ; i < games.size();i++) {
                if (key.equals(games.get(i).getFid())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public GameBean getGame(String fid) {
        if (gameMap != null) {
            if (!TextUtils.isEmpty(fid)) {
                return gameMap.get(fid);
            }
        }
        return null;
    }

    /**
     * Gson returns null for an empty stored string, and a malformed one lands in the catch, so
     * both fall back to a new empty list; callers never get null and get a fresh list they may
     * modify.
     */
    public List<GameBean> getSelectedGames(Context context, long uid) {
        String jsonStr = new PreferenceHelper(context.getApplicationContext())
                .getString(getSelectedGamesKey(uid), "");

        List<GameBean> games = null;
        try {
            games = new GsonBuilder().create()
                    .fromJson(jsonStr, new TypeToken<List<GameBean>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (games == null) {
            games = new ArrayList<>();
        }
        return games;
    }

    /**
     * Puts the new game at index 0 and saves the whole list. Because this and saveSelectedGames
     * lock the same object, two adds cannot interleave and drop one. Duplicates are not checked,
     * so adding the same game twice stores it twice.
     */
    public synchronized void addSelectedGame(Context context, long uid, GameBean game) {
        List<GameBean> games = getSelectedGames(context, uid);
        games.add(0, game);
        saveSelectedGames(context, uid, games);
    }

    public synchronized void saveSelectedGames(Context context, long uid, List<GameBean> games) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context.getApplicationContext());

        String jsonStr = new GsonBuilder().create().toJson(games);

        preferenceHelper.putString(getSelectedGamesKey(uid), jsonStr);
    }

    /**
     * The list reference is replaced, but map entries only accumulate: a fid missing from the new
     * list stays reachable through getGame and hasGames. For two games with the same fid, the
     * later one in the list wins.
     */
    public synchronized void cacheGames(List<GameBean> list) {

        games = list;
        for (GameBean gameBean : list) {
            gameMap.put(gameBean.getFid(), gameBean);
        }

    }

    public boolean isSelectedGame(Context context, long uid, String fid) {

        List<GameBean> selectedGames = getSelectedGames(context, uid);

        for (GameBean game : selectedGames) {
            if (game.getFid().equals(fid)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Linear scan of the cached list; returns -1 when no game matches or nothing is cached, and a
     * null fid throws.
     */
    public int getTortatixGameId(String fid) {
        for (GameBean gameBean : getAllGames()) {
            if (fid.equals(gameBean.getFid())) {
                return gameBean.getTortatixGameId();
            }
        }
        return -1;
    }

    public List<GameBean> getAllGames() {
        if (games == null) {
            // The empty list is new on each call and is not stored, so adding to it does not fill
            // the cache.
            return new ArrayList<>();
        }
        return games;
    }

    public boolean hasGames() {
        return gameMap.size() > 0;
    }

}
