package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import app.model.ChatMessage;
import app.model.relation.ChatMessageSummary;

import com.fendevio.botstafa.dal.repository.ChatMessageRepository;

public class ChannelViewModel extends SummaryViewModel<ChatMessage, ChatMessageSummary> {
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
