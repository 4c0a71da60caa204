/*
 * Builds a LoginViewModel over a new LoginRepository and LoginDataSource, but only when this
 * factory was made with kind 1 and the requested class is LoginViewModel or one of its supertypes,
 * such as ViewModel. Any other request throws IllegalArgumentException.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the view models; kind 1 is the login screen's LoginViewModel.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final int kind;

    public ViewModelFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (kind == 1 && modelClass.isAssignableFrom(LoginViewModel.class)) {
            return modelClass.cast(new LoginViewModel(new LoginRepository(new LoginDataSource())));
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
