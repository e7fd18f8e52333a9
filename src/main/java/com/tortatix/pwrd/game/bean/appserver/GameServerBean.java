package com.tortatix.pwrd.game.bean.appserver;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A game server, as the picker lists it.
 */
public class GameServerBean implements IPickerViewData {
    private String serverId;
    private String serverName;

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String getPickerViewText() {
        return serverName;
    }
}
