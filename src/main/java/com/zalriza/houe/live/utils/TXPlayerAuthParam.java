/*
 * Plain holder of public auth fields for a player request; toString renders each field, quoting
 * the four strings and leaving the int exper bare.
 */
package com.zalriza.houe.live.utils;

public class TXPlayerAuthParam
{
    public String appId;
    public String fileId;
    public String timeout;
    public int exper;
    public String us;

    @Override
    public String toString() {
        return "TXPlayerAuthParam{" +
                "appId='" + appId + '\'' +
                ", fileId='" + fileId + '\'' +
                ", timeout='" + timeout + '\'' +
                ", exper=" + exper +
                ", us='" + us + '\'' +
                '}';
    }
}
