package obtevia;

/**
 * Helper class to hold resource IDs.
 */

public final class R {
	private R() {}

	public static final class dimen {
		public static final int text_size_small_medium = 0x7f0600e8;

		private dimen() {}
	}

	public static final class drawable {
		public static final int ic_star_filled = 0x7f070082;
		public static final int ic_star_unfilled = 0x7f070083;
		public static final int user_rating_stars = 0x7f0700dc;

		private drawable() {}
	}
	
	public static final class id {
		public static final int btnCancel = 0x7f08002d;
		public static final int btnRate = 0x7f08002e;
		public static final int btnSend = 0x7f08002f;
		public static final int ratingBar = 0x7f0800ba;
		public static final int tvTitle = 0x7f08012c;

		private id() {}
	}

	public static final class layout {
		public static final int developer_dlg = 0x7f0b002e;
		public static final int rate_dialog = 0x7f0b0044;

		private layout() {}
	}

	public static final class string {
		public static final int cancel = 0x7f0d002d;
		public static final int rate = 0x7f0d005a;
		public static final int send_feedback = 0x7f0d0065;
		public static final int send_feedback_title = 0x7f0d0066;
		public static final int send_via = 0x7f0d0067;

		public static final int title_rating_pref = 0x7f0d006c;
		public static final int title_rating_suf = 0x7f0d006d;
		public static final int whould_you_like_to_rate_app = 0x7f0d006f;

		private string() {}
	}

	public static final class style {
		public static final int TextSmallMedium = 0x7f0e013a;
		public static final int myRatingBar = 0x7f0e01f8;

		private style() {}
	}
}
