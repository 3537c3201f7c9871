/*
 * Adds Serializable to GetAllListBean without new fields or methods.
 */
package com.zalriza.houe.bean;

import com.zalriza.houe.live.model.GetAllListBean;

import java.io.Serializable;

public class LiveBean extends GetAllListBean implements Serializable {
}
