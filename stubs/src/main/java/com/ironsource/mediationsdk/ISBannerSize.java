/* Stand-in for the IronSource SDK: a plain local replacement that serves no real ads. */
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);
    public static final ISBannerSize RECTANGLE = new ISBannerSize(300, 250);
    /** Width 0: takes the width it is given. */
    public static final ISBannerSize SMART = new ISBannerSize(0, 50);

    final int _widthDp;
    final int _heightDp;

    private ISBannerSize(int widthDp, int heightDp) {
        _widthDp = widthDp;
        _heightDp = heightDp;
    }
}
