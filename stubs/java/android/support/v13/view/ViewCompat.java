/*
 * Stand-in for support-v13's android.support.v13.view.ViewCompat, which no registry serves: the
 * support-v4 ViewCompat's static helpers under the v13 name.
 */
package android.support.v13.view;

public class ViewCompat extends android.support.v4.view.ViewCompat {

    protected ViewCompat() {
    }
}
