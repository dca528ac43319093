/*
 * Stand-in for androidx.databinding.DataBindingComponent, from the data-binding runtime that no
 * registry reached here serves. This app's layouts use no binding adapters, so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
