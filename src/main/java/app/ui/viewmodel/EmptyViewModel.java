/*
 * A ViewModel with no fields or methods beyond what ViewModel itself provides.
 */
package app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

public final class EmptyViewModel extends ViewModel {
}
