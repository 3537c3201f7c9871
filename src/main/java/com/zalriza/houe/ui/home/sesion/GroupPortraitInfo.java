/*
 * Serializable holder for one portrait image URI, which GroupPortraitAdapter reads to load the
 * picture or fall back to a default.
 */
package com.zalriza.houe.ui.home.sesion;

import java.io.Serializable;

public class GroupPortraitInfo implements Serializable{
    private String imaUri;

    public GroupPortraitInfo(String imaUri) {
        this.imaUri = imaUri;
    }

    public String getImaUri() {
        return imaUri;
    }

    public void setImaUri(String imaUri) {
        this.imaUri = imaUri;
    }
}
