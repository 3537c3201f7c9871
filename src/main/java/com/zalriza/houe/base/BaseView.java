/*
 * Declares the toast and loading-indicator calls a view layer must provide.
 */
package com.zalriza.houe.base;

public interface BaseView {
     void showToast(String tips);
     void showLoadingView();
     void hideLoadingView();
}
