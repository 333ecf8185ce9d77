/*
 * Empty marker event with no fields; only its type carries meaning.
 */
package com.cybevan.freewifi.event;

public class VideoPlayFragmentEvent {
}
