/*
 * Stand-in for the Vitamio decoder library's installer (io.vov.vitamio), which no registry here
 * serves. It holds only the two exceptions VitPlayer catches around new MediaPlayer(Context).
 */
package io.vov.vitamio;

public class VitamioInstaller {

	public static class VitamioNotCompatibleException extends Exception {
		public VitamioNotCompatibleException(String message) {
			super(message);
		}
	}

	public static class VitamioNotFoundException extends Exception {
		public VitamioNotFoundException(String message) {
			super(message);
		}
	}
}
