/*
 * Carries one int coin total, which is set at construction and can be read or replaced.
 */
package com.lorveno.work.app.bean;

public class UpdateGold {
    private int currentCoin;

    public UpdateGold(int currentCoin) {
        this.currentCoin = currentCoin;
    }

    public int getCurrentCoin() {
        return currentCoin;
    }

    public void setCurrentCoin(int currentCoin) {
        this.currentCoin = currentCoin;
    }
}
