/*
 * Base for list-screen tests. It builds list activities and reads their RecyclerView rows, and
 * opens editors by tapping the add button or a row. It fills and reads an editor's fields, spinner
 * and errors, hands the editor's result back to the list, and seeds timeouts and blacklist entries
 * in the database. Readers measure and lay out the window first, because a RecyclerView has child
 * views only for the rows it has laid out.
 */
package com.fendevio.botstafa;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendevio.botstafa.dal.BotstafaRoomDatabase;
import com.google.android.material.textfield.TextInputLayout;

import app.model.Timeout;
import app.model.BlacklistedExpression;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's steps on the list screens and their editors. */
public abstract class ListTestCase extends BotCase {
    /**
     * setup drives the activity through create, start and resume before it is returned.
     */
    protected static <T extends Activity> T open(Class<T> list) {
        return Robolectric.buildActivity(list).setup().get();
    }

    /** Each shown row's texts joined by " | ". */
    protected static List<String> rows(Activity list) {
        RecyclerView view = list.findViewById(R.id.list_recyclerview);
        layOut(list);
        List<String> rows = new ArrayList<>();
        // A RecyclerView that is not VISIBLE counts as empty, even if it still holds child views
        // from an earlier layout.
        for (int i = 0; view.getVisibility() == View.VISIBLE && i < view.getChildCount(); i++) {
            rows.add(String.join(" | ", texts(view.getChildAt(i))));
        }
        return rows;
    }

    /**
     * The exact 1080×1920 size holds only the rows that fit on one screen, so rows and tap never
     * see rows further down.
     */
    protected static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * If the wait times out, assertEquals reads the rows once more and fails with an
     * expected-versus-actual message; the rethrow runs only if the rows matched at that last
     * moment.
     */
    protected static void waitRows(Activity list, List<String> expected) {
        try {
            waitFor("the rows " + expected, () -> rows(list).equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, rows(list));
            throw e;
        }
    }

    protected <T extends Activity> T add(Activity list, Class<T> editor) {
        list.findViewById(R.id.addBtn).performClick();
        return next(editor);
    }

    /** Taps the row that starts with the text. */
    protected <T extends Activity> T tap(Activity list, String row, Class<T> editor) {
        RecyclerView view = list.findViewById(R.id.list_recyclerview);
        layOut(list);
        // A row matches only when its first text equals the given text exactly, and every matching
        // row is clicked, not just the first.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (texts(view.getChildAt(i)).get(0).equals(row)) view.getChildAt(i).performClick();
        }
        return next(editor);
    }

    protected static void type(Activity editor, int field, String text) {
        ((TextInputLayout) editor.findViewById(field)).getEditText().setText(text);
    }

    protected static String field(Activity editor, int field) {
        return ((TextInputLayout) editor.findViewById(field)).getEditText().getText().toString();
    }

    protected static String error(Activity editor, int field) {
        CharSequence error = ((TextInputLayout) editor.findViewById(field)).getError();
        // null when the field shows no error.
        return error == null ? null : error.toString();
    }

    /** Taps the button and hands the editor's result to the screen that opened it. */
    protected static void finish(Activity from, Activity editor, int button) {
        editor.findViewById(button).performClick();
        assertTrue(editor.isFinishing());
        // Robolectric does not deliver results itself, so the editor's starting intent, result
        // code and data are passed to the list's result handling, as after a real finish.
        shadowOf(from).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
    }

    /** The text of the message bar shown on the screen, or null. */
    protected static String message(Activity activity) {
        idle();
        // Looks up the Material snackbar's text view by the library's id; it is null when no
        // snackbar is attached to the window.
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Waits until the screen has loaded the lists that its checks read. */
    protected static void waitLoaded(Activity activity, String... fields) {
        // Each poll reads the named fields by reflection and passes only when all of them are
        // non-null; with no names it passes at once, and a wrong name fails at once instead of
        // waiting.
        waitFor("the screen's data", () -> {
            for (String name : fields) {
                try {
                    Field field = activity.getClass().getDeclaredField(name);
                    field.setAccessible(true);
                    if (field.get(activity) == null) return false;
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
            return true;
        });
    }

    /** The spinner's shown choice. */
    protected static String chosen(Activity editor) {
        // The layout gives the spinner its selected view; the first text inside it is the shown
        // choice, and an empty spinner gives null.
        layOut(editor);
        List<String> shown = texts(editor.findViewById(R.id.spinner));
        return shown.isEmpty() ? null : shown.get(0);
    }

    /** Picks the timeout with the title in the editor's spinner, once it is listed. */
    protected static void pick(Activity editor, String title) {
        Spinner spinner = editor.findViewById(R.id.spinner);
        // Each poll scans the adapter for a Timeout with an equal title and selects it; it passes
        // only once the spinner shows that title, and returns false while the timeout is not
        // listed yet.
        waitFor("the timeout " + title, () -> {
            for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                if (((Timeout) spinner.getAdapter().getItem(i)).title.equals(title)) {
                    spinner.setSelection(i);
                    return title.equals(chosen(editor));
                }
            }
            return false;
        });
    }

    // --- stored rows that a test starts from ---

    protected <T> T store(Single<T> write) {
        // subscribeOn(Schedulers.io()) runs the write off the calling thread; blockingGet waits
        // for it and returns the emitted value or rethrows the error.
        return write.subscribeOn(Schedulers.io()).blockingGet();
    }

    protected long timeout(String title, int seconds, String message) {
        Timeout timeout = new Timeout();
        timeout.title = title;
        timeout.length = seconds;
        timeout.message = message;
        // The long that the insert emits is returned, so a test can pass it to blacklist as the
        // timeout to link.
        return store(BotstafaRoomDatabase.getDatabase(app).getTimeoutDao().insert(timeout));
    }

    protected void blacklist(String expression, long timeoutId) {
        store(BotstafaRoomDatabase.getDatabase(app).getBlacklistedExpressionDao().insert(new BlacklistedExpression(expression, timeoutId)));
    }
}
