/*
 * Holds three int values for the noVip, lowVip and bestVip levels as a plain mutable bean; nothing
 * checks their ranges or how they relate to each other.
 */
package com.zalriza.houe.bean.jurisdiction;

public class Vip {
    private int noVip;
    private int lowVip;
    private int bestVip;

    public int getNoVip() {
        return noVip;
    }

    public void setNoVip(int noVip) {
        this.noVip = noVip;
    }

    public int getLowVip() {
        return lowVip;
    }

    public void setLowVip(int lowVip) {
        this.lowVip = lowVip;
    }

    public int getBestVip() {
        return bestVip;
    }

    public void setBestVip(int bestVip) {
        this.bestVip = bestVip;
    }

    @Override
    public String toString() {
        // A fresh instance prints Vip{noVip=0, lowVip=0, bestVip=0}, because int fields default to
        // zero.
        return "Vip{" +
                "noVip=" + noVip +
                ", lowVip=" + lowVip +
                ", bestVip=" + bestVip +
                '}';
    }
}
