// Stand-in for the MaskedEditText library (com.github.pinball83.maskededittext), which the package
// registry does not serve: an EditText that shows its mask (as the hint while empty), puts the
// typed letters and digits into the mask's slots (the characters equal to notMaskedSymbol) and
// gives the text masked (getText) and unmasked (getUnmaskedText). Without a mask it is a plain
// EditText. Layouts set the mask with app:mask and app:notMaskedSymbol (res/values/attrs_masked.xml).
package com.github.pinball83.maskededittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

public class MaskedEditText extends AppCompatEditText implements TextWatcher {

    public interface MaskIconCallback {
        void onIconPushed();
    }

    /** Positions in the mask of its slots. */
    private final List<Integer> slots = new ArrayList<>();
    private String mask;
    private final StringBuilder typed = new StringBuilder();
    private boolean formatting;
    private MaskIconCallback iconCallback;

    public MaskedEditText(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr == 0 ? android.R.attr.editTextStyle : defStyleAttr);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        String layoutMask = null, symbol = "*";
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeName(i).equals("mask")) {
                layoutMask = attrs.getAttributeValue(i);
            } else if (attrs.getAttributeName(i).equals("notMaskedSymbol")) {
                symbol = attrs.getAttributeValue(i);
            }
        }
        if (layoutMask != null) {
            setMask(context, layoutMask, symbol, null, null, null, null);
        }
    }

    /**
     * Sets the mask; slots are its characters equal to notMaskedSymbol. The hint defaults to the
     * mask, the icon (when given) sits at the end and calls the icon callback when touched, and
     * the listener (when given) hears every change of the masked text.
     */
    public void setMask(Context context, String mask, String notMaskedSymbol, String hint, Integer iconColor,
                  Drawable maskIcon, TextWatcher listener) {
        this.mask = mask;
        slots.clear();
        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) == notMaskedSymbol.charAt(0)) {
                slots.add(i);
            }
        }
        setHint(hint != null ? hint : mask);
        if (maskIcon != null && iconColor != null) {
            maskIcon.setTint(iconColor);
        }
        setCompoundDrawablesWithIntrinsicBounds(null, null, maskIcon, null);
        addTextChangedListener(this);
        if (listener != null) {
            addTextChangedListener(listener);
        }
        setMaskedText(getText() == null ? "" : getText().toString());
    }

    public void setIconCallback(MaskIconCallback callback) {
        iconCallback = callback;
    }

    /** Fills the slots, in order, with the letters and digits of text. */
    public void setMaskedText(String text) {
        if (mask == null) {
            setText(text);
            return;
        }
        typed.setLength(0);
        for (char c : text.toCharArray()) {
            if (Character.isLetterOrDigit(c) && typed.length() < slots.size()) {
                typed.append(c);
            }
        }
        int filled = typed.length();
        StringBuilder shown = new StringBuilder(mask);
        for (int slot = 0; slot < filled; slot++) {
            shown.setCharAt(slots.get(slot), typed.charAt(slot));
        }
        // The masked text shown runs up to the last filled slot.
        int shownLength = filled == 0 ? 0 : slots.get(filled - 1) + 1;
        formatting = true;
        setText(shown.substring(0, shownLength));
        setSelection(shownLength);
        formatting = false;
    }

    public String getUnmaskedText() {
        return mask == null ? getText().toString() : typed.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable icon = getCompoundDrawables()[2];
        if (icon != null && iconCallback != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - icon.getBounds().width()) {
            iconCallback.onIconPushed();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** Re-formats after each edit, so typed or pasted characters land in the slots. */
    @Override
    public void afterTextChanged(Editable s) {
        if (!formatting) {
            setMaskedText(s.toString());
        }
    }
}
