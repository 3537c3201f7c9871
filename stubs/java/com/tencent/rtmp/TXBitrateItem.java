/*
 * Stand-in for the LiteAV player's bitrate entry (media engine SDK, not served). The app only
 * keeps these in a list.
 */
package com.tencent.rtmp;

public class TXBitrateItem {
}
