package com.peldavex.mobile.config.init;

public final class R {
	public static final class style {
		public static final int a = 0x7f0b000c;
		public static final int b = 0x7f0b00af;
		public static final int c = 0x7f0b00f1;
	}
	
	public static final class string {
        public static final int a = 0x7f0a0057;
        public static final int b = 0x7f0a0058;
        public static final int c = 0x7f0a0059;
        public static final int d = 0x7f0a005a;
        public static final int e = 0x7f0a005b;
        public static final int f = 0x7f0a005c;
        public static final int g = 0x7f0a005d;
        public static final int h = 0x7f0a005e;
        public static final int i = 0x7f0a005f;
        public static final int j = 0x7f0a0060;
        public static final int k = 0x7f0a0061;
        public static final int l = 0x7f0a0062;
        public static final int m = 0x7f0a0063;
        public static final int n = 0x7f0a0064;
        public static final int o = 0x7f0a0065;
        public static final int p = 0x7f0a0066;
        public static final int q = 0x7f0a0067;
        public static final int r = 0x7f0a0068;
        public static final int s = 0x7f0a0069;
        public static final int t = 0x7f0a006a;
    }
	
	public static final class layout {
        public static final int a = 0x7f04015d;
        public static final int b = 0x7f04015e;
        public static final int c = 0x7f04015f;
        public static final int d = 0x7f040198;
        public static final int e = 0x7f040199;
        public static final int f = 0x7f04019b;
    }
	
	public static final class id {
        public static final int a = 0x7f1003b2;
        public static final int b = 0x7f100516;
        public static final int c = 0x7f1005b3;
        public static final int d = 0x7f1005b6;
        public static final int e = 0x7f1005b5;
        public static final int f = 0x7f100515;
        public static final int g = 0x7f100518;
        public static final int h = 0x7f100517;
        public static final int i = 0x7f1005b2;
        public static final int j = 0x7f1005b4;
    }
	
	public static final class drawable {
        public static final int a = 0x7f020062;
        public static final int b = 0x7f020063;
    }
	
	public static final class dimen {
		public static final int a=0x7f090bd1;
        public static final int b = 0x7f090bd8;
	}
}
