/*
 * Compile-time stand-in: Glide 3's overloads of with() name the old support library's
 * FragmentActivity, which javac must see to pick the Context overload. Nothing creates one.
 */
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
