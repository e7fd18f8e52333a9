package com.tortatix.pwrd.game.bean.appserver;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A role of the player on a game server, as the picker lists it.
 */
public class GameRoleBean implements IPickerViewData {
    private String roleId;
    private String roleName;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    @Override
    public String getPickerViewText() {
        return roleName;
    }
}
