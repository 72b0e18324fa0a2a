package com.fendevio.botstafa.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.fendevio.botstafa.R;

/**
 * Utilities to manage the input toolbar
 */
public class InputToolbarUtils {

  /**
   * Assembles the input toolbar for text input fields
   *
   * @param editText Edit text of where to insert the stuff into the input toolbar
   */
  public static void setupInputToolbar(View view, EditText editText) {
    // The sender button is shown.
    setupInputToolbarWithSender(view, editText, true);
  }


  /**
   * Assembles the input toolbar for text input fields
   *
   * @param editText Edit text of where to insert the stuff into the input toolbar
   * @param senderAble Flag for showing the button to insert the sender or not
   */
  public static void setupInputToolbarWithSender(View view, EditText editText, boolean senderAble) {
    // Get button row
    HorizontalScrollView buttonRow = view.findViewById(R.id.buttonRowScrollView);
    // The edit buttons are looked up under buttonRowScrollView, so they must be its descendants.
    LinearLayout editRow = buttonRow.findViewById(R.id.buttonRowEdit);

    // Uptime
    Button btn = editRow.findViewById(R.id.uptimeBtn);
    btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Each button inserts one of the placeholder tokens that ChatTextUtils.formatMessage
        // replaces, overwriting any selected text.
        ChatTextUtils.insertAtCursor(editText, ChatTextUtils.uptimePlaceholder);
      }
    });

    // Counter
    btn = editRow.findViewById(R.id.counterBtn);
    btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ChatTextUtils.insertAtCursor(editText, ChatTextUtils.counterPlaceholder);
      }
    });

    // Sender
    btn = editRow.findViewById(R.id.senderBtn);
    // Without senderAble the sender button is hidden rather than left without an action.
    if (senderAble) btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ChatTextUtils.insertAtCursor(editText, ChatTextUtils.userPlaceholder);
      }
    });
    else btn.setVisibility(View.GONE);

    // Game
    btn = editRow.findViewById(R.id.gameBtn);
    btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ChatTextUtils.insertAtCursor(editText, ChatTextUtils.gamePlaceholder);
      }
    });

    // (un-)hide info scroll view
    HorizontalScrollView infoScrollView = view.findViewById(R.id.infoScrollView);
    ImageButton infoBtn = view.findViewById(R.id.buttonRowInfoBtn);
    infoBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        infoScrollView.setVisibility(infoScrollView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
      }
    });

    // (un-)collapse edit button row
    ImageButton collapseBtn = view.findViewById(R.id.collapseBtn);
    collapseBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (buttonRow.getVisibility() == View.GONE) {
          buttonRow.setVisibility(View.VISIBLE);
          collapseBtn.setImageResource(R.drawable.ic_keyboard_arrow_down_black_36dp);
        } else {
          buttonRow.setVisibility(View.GONE);
          // Collapsing also hides the info panel, so expanding again shows only the button row.
          infoScrollView.setVisibility(View.GONE);
          collapseBtn.setImageResource(R.drawable.ic_keyboard_arrow_up_black_36dp);
        }
      }
    });
  }

    // Moves all children of srcGroup into dstGroup, keeping their order
    public static void moveChildren(final ViewGroup dstGroup, final ViewGroup srcGroup) {
        // The count is taken first and index 0 is always used, because each removal shifts the
        // rest down. Three children move in three passes, keeping their order.
        final int childCount = srcGroup.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View child = srcGroup.getChildAt(0);
            // The child leaves srcGroup before addView, which throws for a view that still has a
            // parent.
            srcGroup.removeViewAt(0);
            dstGroup.addView(child);
        }
    }
}
