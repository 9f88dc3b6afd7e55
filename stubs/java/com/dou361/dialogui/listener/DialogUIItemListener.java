// Stands in for DialogUIItemListener of DialogUI (com.dou361.dialogui.listener).
package com.dou361.dialogui.listener;

/**
 * Receives the action sheet's item taps and its bottom (cancel) button.
 */
public abstract class DialogUIItemListener {

    public abstract void onItemClick(CharSequence text, int position);

    public void onBottomBtnClick() {
    }
}
