/*
 * Serializable event class with no fields; its type alone carries the meaning.
 */
package com.zalriza.houe.event;

import java.io.Serializable;

public class GroupMemberOperateEvent implements Serializable{
}
