/*
 * Marker event with no data, posted on RxBus so GameActivity hides its splash image.
 */
package com.evrovex.rx.event;

public class HideSplashEvent {
}
