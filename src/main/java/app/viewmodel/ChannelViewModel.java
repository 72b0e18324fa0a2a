package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import app.model.Viewer;
import app.model.holder.Selection;

import com.fendevio.botstafa.dal.repository.ChatMessageRepository;

public class ChannelViewModel extends SummaryViewModel<Viewer, Selection> {
    public ChannelViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    void createRepository(Application application) {
        // This must be a RelationRepository for the SummaryViewModel cast. It runs before this
        // class's own fields are initialized.
        repository = new ChatMessageRepository(application);
    }
}
