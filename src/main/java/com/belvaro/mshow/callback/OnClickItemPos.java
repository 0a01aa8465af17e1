/*
 * Reports the position of a tapped list item to the adapter's owner.
 */
package com.belvaro.mshow.callback;

public interface OnClickItemPos {
    void onClickItemPos(int pos);
}
