/*
 * Holds two static strings, assigned once when the class loads.
 */
package video.guard;

public final class SdkConstants extends BaseHolder {
	static String origin;
	static String coder;

	static {
		SdkConstants.origin = "orgin";
		SdkConstants.coder = "coder";
	}
}
