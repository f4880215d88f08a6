/*
 * Builds the text panel in code: an EditText taking the row's spare width, and an Add button. Each
 * tap hands the EditText itself, not a copy of its text, to the editor's addStickerText, which
 * reads it at tap time.
 */
package wd.love.videomaker.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** The text panel: the typed text becomes a sticker. */
public class TextFragment extends ToolFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        final EditText editText = new EditText(context);
        editText.setTextColor(Color.WHITE);
        // Width 0 with weight 1 lets the field fill whatever the button leaves.
        layout.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button add = new Button(context);
        add.setText("Add");
        add.setOnClickListener(v -> ((PhotoEditorActivity_Xezon) requireActivity()).addStickerText(editText));
        layout.addView(add);
        return layout;
    }
}
