package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import app.model.Item;

import com.fendevio.botstafa.dal.repository.PollRepository;

public class UserInfoViewModel extends GenericViewModel<Item> {
    public UserInfoViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    void createRepository(Application application) {
        // Called during base construction, so it assigns repository and depends on nothing else
        // here.
        repository = new PollRepository(application);
    }
}
