package com.albelio.dfhbase;

public final class R {
	public static final class string {
		public static final int app_name = 0x7f050000;
		public static final int InstallNew = 0x7f050001;
		public static final int Update = 0x7f050002;
		public static final int Confirm = 0x7f050003;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f060000;
		public static final int AppTheme = 0x7f060001;
		public static final int WebviewDialog = 0x7f060002;
	}
}
