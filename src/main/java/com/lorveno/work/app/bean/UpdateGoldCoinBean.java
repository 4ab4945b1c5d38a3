/*
 * Holds one int upgrade reward, which is zero until it is set through the setter.
 */
package com.lorveno.work.app.bean;

public class UpdateGoldCoinBean {
    private int upgradeReward;

    public int getUpgradeReward() {
        return upgradeReward;
    }

    public void setUpgradeReward(int upgradeReward) {
        this.upgradeReward = upgradeReward;
    }
}
