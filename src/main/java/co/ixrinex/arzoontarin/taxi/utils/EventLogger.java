/*
 * Exposes a static logEvent taking an event and a parameter; its body is empty, so calls have no
 * effect.
 */
package co.ixrinex.arzoontarin.taxi.utils;

public class EventLogger {
	public static void logEvent(String event, String param) {
	}
}
