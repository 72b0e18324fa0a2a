/*
 * View model over stored Highlight records. GenericViewModel does the reading and writing; this
 * class only picks HighlightRepository as the source when the base constructor asks for one.
 */
package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import app.model.Highlight;

import com.fendevio.botstafa.dal.repository.HighlightRepository;

public class HighlightViewModel extends GenericViewModel<Highlight> {
    public HighlightViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    void createRepository(Application application) {
        // Runs during base construction; it must assign repository and touch no subclass fields.
        repository = new HighlightRepository(application);
    }
}
