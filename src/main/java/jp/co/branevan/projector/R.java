package jp.co.branevan.projector;

/** @exclude */
public final class R {
    private R() {}

	
	public static final class string {
		private string() {}
		public static final int hint = 0x7f0c0083;

		public static final int app_name = 0x7f0c0030;
	}

}
