/*
 * Event class with no fields; only its type carries meaning.
 */
package com.zalriza.houe.event;

public class RefreshCourseEvent {

    public RefreshCourseEvent(){

    }

}
