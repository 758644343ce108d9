/*
 * Stand-in for the support library's activity base class that BootGameActivity extends; no
 * registry here serves it. It adds nothing to Activity.
 */
package android.support.v4.app;

public class j extends android.app.Activity {
}
