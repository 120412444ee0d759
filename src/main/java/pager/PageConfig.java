package pager;

public class PageConfig {
	public static final int[] DEFAULT_VALUES = {};
}
