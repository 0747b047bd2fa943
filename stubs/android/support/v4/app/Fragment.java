/*
 * Compile-time stand-in: Glide 3's overloads of with() name the old support library's Fragment,
 * which javac must see to pick the Context overload. Nothing creates one.
 */
package android.support.v4.app;

public class Fragment {
}
