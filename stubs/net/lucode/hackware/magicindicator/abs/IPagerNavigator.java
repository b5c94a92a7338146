// Stand-in for the MagicIndicator library (not served by any registry here): a navigator shown by MagicIndicator.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageSelected(int position);
}
